/*
 * Immutable success case of CameraResult that carries an active camera reference and a token. Two
 * results count as equal only when both fields hold the identical objects, not merely equal ones.
 */
package unnamed;

public final class CameraSuccessResult implements CameraResult {
   public final CameraRef activeCamera;
   public final CameraToken token;

   public CameraSuccessResult(CameraRef activeCamera, CameraToken token) {
      this.activeCamera = activeCamera;
      this.token = token;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof CameraSuccessResult)) {
         return false;
      } else {
         CameraSuccessResult result = (CameraSuccessResult)other;
         if (this.activeCamera != result.activeCamera) {
            return false;
         } else {
            return this.token == result.token;
         }
      }
   }

   @Override
   public final int hashCode() {
      // Combines the two field hashes as activeCamera * 31 + token, so both fields must be
      // non-null here or a NullPointerException is thrown.
      int hash = this.activeCamera.hashCode();
      return hash * 31 + this.token.hashCode();
   }

   @Override
   public final String toString() {
      return "Success(activeCamera=" + this.activeCamera + ", token=" + this.token + ")";
   }
}
