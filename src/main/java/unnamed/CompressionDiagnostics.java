/*
 * One method that logs a profile of compressed data.
 */
package unnamed;

public interface CompressionDiagnostics {
    void logCompressedProfile();
}
