/*
 * Writes integral values as unsigned decimal text. Ints and longs are read as 32- and 64-bit
 * unsigned, and shorts and bytes are masked to 16 and 8 bits. With forceQuoting each string goes
 * through printQuoted; otherwise it is written directly to the TextOutput writer.
 */
package unnamed;

public final class UnsignedNumberWriter extends NumberWriter {
   public final boolean forceQuoting;

   public UnsignedNumberWriter(TextOutput output, boolean forceQuoting) {
      super(output);
      this.forceQuoting = forceQuoting;
   }

   @Override
   public void writeInt(int value) {
      if (this.forceQuoting) {
         // Masking with 4294967295 widens without sign extension, so -1 becomes 4294967295.
         this.printQuoted(Long.toString((long)value & 4294967295L, 10));
      } else {
         String string = Long.toString((long)value & 4294967295L, 10);
         ((TextOutput)this.writer).write(string);
      }

   }

   @Override
   public void writeLong(long value) {
      // Zero keeps the preset "0", and positive values use Long.toString directly.
      String string = "0";
      if (this.forceQuoting) {
         if (value != 0L) {
            if (value > 0L) {
               string = Long.toString(value, 10);
            } else {
               // Formats the value as unsigned.
               char[] digits = new char[64];
               int start = 63;
               // The unsigned shift makes the value non-negative, so dividing by 5 yields the
               // unsigned value / 10. For -1 (2^64-1), the quotient is 1844674407370955161 and
               // value - quotient*10 wraps to the last digit, 5.
               long quotient = (value >>> 1) / 5L;
               digits[63] = Character.forDigit((int)(value - quotient * 10L), 10);

               // The remaining digits are written right to left; 64 slots exceed the 20 digits any
               // unsigned long needs.
               for(; quotient > 0L; quotient /= 10L) {
                  --start;
                  digits[start] = Character.forDigit((int)(quotient % 10L), 10);
               }

               string = new String(digits, start, 64 - start);
            }
         }

         this.printQuoted(string);
      } else {
         if (value != 0L) {
            if (value > 0L) {
               string = Long.toString(value, 10);
            } else {
               // Same unsigned conversion as in the quoted branch.
               char[] digits = new char[64];
               int start = 63;
               long quotient = (value >>> 1) / 5L;
               digits[63] = Character.forDigit((int)(value - quotient * 10L), 10);

               for(; quotient > 0L; quotient /= 10L) {
                  --start;
                  digits[start] = Character.forDigit((int)(quotient % 10L), 10);
               }

               string = new String(digits, start, 64 - start);
            }
         }

         ((TextOutput)this.writer).write(string);
      }

   }

   @Override
   public void writeShort(short value) {
      if (this.forceQuoting) {
         // value & 0xffff turns -1 into 65535.
         this.printQuoted(String.valueOf(value & '\uffff'));
      } else {
         String string = String.valueOf(value & '\uffff');
         ((TextOutput)this.writer).write(string);
      }

   }

   @Override
   public void writeByte(byte value) {
      if (this.forceQuoting) {
         // value & 255 turns -1 into 255.
         this.printQuoted(String.valueOf(value & 255));
      } else {
         String string = String.valueOf(value & 255);
         ((TextOutput)this.writer).write(string);
      }

   }
}
