/*
 * Builds sign and verify handlers from one key, algorithm and key store. The nested builder starts
 * with the preferred HMAC algorithm and ANDROID_KEYSTORE, setKey wraps raw bytes in a
 * SecretKeySpec, and build refuses a missing key. Each handler call makes a fresh g_2, sets the
 * algorithm on it, and passes it along with the key store and key.
 */
package app.crypto;

import com.huawei.wisesecurity.kfs.exception.CryptoException;

import java.security.Key;

import javax.crypto.spec.SecretKeySpec;

import ud.e;

import vd.c_2;
import vd.d;
import vd.f_2;
import vd.g_2;
import vd.h_2;

public class SigningFactory implements d {
   private final vd.e algorithm;
   private final Key key;
   private final ud.e keyStore;

   private SigningFactory(ud.e keyStore, vd.e algorithm, Key key) {
      this.keyStore = keyStore;
      this.algorithm = algorithm;
      this.key = key;
   }

   @Override
   public f_2 getSignHandler() {
      g_2 builder = new g_2();
      builder.d(this.algorithm);
      return new vd.b_2(this.keyStore, this.key, builder, null);
   }

   @Override
   public h_2 getVerifyHandler() {
      g_2 builder = new g_2();
      builder.d(this.algorithm);
      return new c_2(this.keyStore, this.key, builder, null);
   }

   public static class SigningFactoryBuilder {
      private Key key;
      private final e keyStore;
      private vd.e algorithm;

      public SigningFactoryBuilder() {
         this.algorithm = vd.e.getPreferredAlg("HMAC");
         this.keyStore = e.ANDROID_KEYSTORE;
      }

      /**
       * The key spec takes the transformation of the algorithm held right now. Call setAlgorithm
       * before setKey so that the key and the algorithm match.
       */
      public SigningFactoryBuilder setKey(byte[] key) {
         this.key = new SecretKeySpec(key, this.algorithm.getTransformation());
         return this;
      }

      public SigningFactoryBuilder setAlgorithm(vd.e algorithm) {
         this.algorithm = algorithm;
         return this;
      }

      public SigningFactory build() throws CryptoException {
         if (this.key == null) {
            throw new CryptoException("key cannot be null");
         } else {
            return new SigningFactory(this.keyStore, this.algorithm, this.key);
         }
      }
   }
}
