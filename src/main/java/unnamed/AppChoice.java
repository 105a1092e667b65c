/*
 * An immutable pair of a label and a package name, with equality, hash and string form all based
 * on both fields.
 */
package unnamed;

public final class AppChoice {
   public final String label;
   public final String packageName;

   public AppChoice(String label, String packageName) {
      this.label = label;
      this.packageName = packageName;
   }

   @Override
   public String toString() {
      return "AppChoice(label=" + this.label + ", packageName=" + this.packageName + ")";
   }

   @Override
   public int hashCode() {
      // Computes label hash * 31 + package hash; a null field makes this throw
      // NullPointerException.
      int labelHash = this.label.hashCode();
      return labelHash * 31 + this.packageName.hashCode();
   }

   @Override
   public boolean equals(Object o) {
      // Identity returns true at once; otherwise only an AppChoice with equal label and package
      // name matches.
      if (this != o) {
         if (o instanceof AppChoice) {
            AppChoice other = (AppChoice)o;
            if (this.label.equals(other.label) && this.packageName.equals(other.packageName)) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }
}
