package unnamed;

/** Kotlin's NoWhenBranchMatchedException: a when over a sealed type met an unknown case. */
public final class UnexpectedBranchException extends RuntimeException {
}
