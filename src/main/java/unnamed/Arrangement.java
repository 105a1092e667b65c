/*
 * Computes child start offsets along one axis. x is the available extent and intArray the child
 * sizes; each child's offset is written to outIntArray at the same index. Type 0 packs children
 * from the start, except that exactly two children get a centered placement. Type 1 packs them
 * against the end. Any other type packs from the start. START is a shared type-0 instance.
 */
package unnamed;

public final class Arrangement implements ArrangementStrategy {
   public static final Arrangement START = new Arrangement(0);
   public final int type;

   public Arrangement(int type) {
      this.type = type;
   }

   @Override
   public void arrange(LayoutScope scope, int x, int[] intArray, int[] outIntArray) {
      int index = 0;
      switch (this.type) {
         case 0: {
            // outIntArray must be at least as long as intArray, or the writes throw.
            if (intArray.length != 2) {
               int length = intArray.length;
               int cursor = 0;
               for (; index < length; index++) {
                  outIntArray[index] = cursor;
                  cursor += intArray[index];
               }
            } else {
               // Centers the first child but keeps it before the second, which is placed at the end.
               int firstSize = intArray[0];
               int secondStart = x - intArray[1];
               // With x=100 and sizes 20 and 30, secondStart is 70 and first is min(40, 50) = 40.
               // With sizes 60 and 30 it is min(20, 10) = 10. A negative result is clamped to 0,
               // so children can overlap.
               int first = Math.min((x - firstSize) / 2, secondStart - firstSize);
               outIntArray[0] = first < 0 ? 0 : first;
               outIntArray[1] = secondStart;
            }

            return;
         }
         case 1: {
            int total = 0;
            for (int size : intArray) {
               total += size;
            }

            // The cursor starts at x minus the total, so the last child ends at x. For x=100 and
            // sizes 10 and 20 the offsets are 70 and 80. A total above x gives negative offsets.
            int cursor = x - total;
            int length = intArray.length;
            int out = 0;
            while (index < length) {
               int size = intArray[index];
               outIntArray[out] = cursor;
               cursor += size;
               index++;
               out++;
            }

            return;
         }
         default: {
            int length = intArray.length;
            int out = 0;
            int cursor = 0;
            while (index < length) {
               int size = intArray[index];
               outIntArray[out] = cursor;
               cursor += size;
               index++;
               out++;
            }

            return;
         }
      }
   }

   @Override
   public String toString() {
      String result;
      // Type 0 has no name here and falls back to Object's toString.
      switch (this.type) {
         case 1:
            result = "Arrangement#Bottom";
            break;
         case 2:
            result = "Arrangement#Top";
            break;
         default:
            result = super.toString();
      }

      return result;
   }
}
