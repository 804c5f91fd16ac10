package host;

import java.security.Provider;
import java.security.SecureRandom;
import java.security.SecureRandomSpi;
import java.security.Security;

/**
 * Stand-in for a piece of the host: Android's old "Crypto" JCA provider (SHA1PRNG), removed in
 * Android 9. spring-android-auth 1.0.1's AndroidEncryptors still asks for
 * SecureRandom.getInstance("SHA1PRNG", "Crypto"), which MyApplication.onCreate reaches.
 */
public final class LegacyCryptoProvider extends Provider {

    public LegacyCryptoProvider() {
        super("Crypto", "1.0", "Stand-in for Android's removed Crypto provider (SHA1PRNG)");
        put("SecureRandom.SHA1PRNG", Sha1Prng.class.getName());
    }

    public static void install() {
        if (Security.getProvider("Crypto") == null) {
            Security.addProvider(new LegacyCryptoProvider());
        }
    }

    public static final class Sha1Prng extends SecureRandomSpi {
        private final SecureRandom delegate;

        public Sha1Prng() {
            try {
                // The bytes come from the JDK's SUN SHA1PRNG, not from the implementation that
                // Android's Crypto provider carried.
                delegate = SecureRandom.getInstance("SHA1PRNG", "SUN");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        protected void engineSetSeed(byte[] seed) {
            delegate.setSeed(seed);
        }

        @Override
        protected void engineNextBytes(byte[] bytes) {
            delegate.nextBytes(bytes);
        }

        @Override
        protected byte[] engineGenerateSeed(int numBytes) {
            return delegate.generateSeed(numBytes);
        }
    }
}
