package unnamed;

/** Told how installing the app's ahead-of-time profile ended, by result code. */
public interface InstallResultListener {
    void logResult(int code, Object data);
}
