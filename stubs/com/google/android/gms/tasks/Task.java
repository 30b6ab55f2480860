// Stand-in for Google Play services' Task. The sign-in stand-in answers at once, so every Task
// here is complete when it is made: with a result, or failed with an exception.
package com.google.android.gms.tasks;

public class Task<T> {
  private final T result;
  private final Exception exception;

  private Task(T result, Exception exception) {
    this.result = result;
    this.exception = exception;
  }

  public static <T> Task<T> forResult(T result) {
    return new Task<>(result, null);
  }

  public static <T> Task<T> forException(Exception exception) {
    return new Task<>(null, exception);
  }

  /** Throws the failure itself when it is an X, else wraps it. */
  public <X extends Throwable> T getResult(Class<X> exceptionType) throws X {
    if (exception == null) return result;
    if (exceptionType.isInstance(exception)) throw exceptionType.cast(exception);
    throw new IllegalStateException(exception);
  }

  public boolean isSuccessful() {
    return exception == null;
  }

  public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
    listener.onComplete(this);
    return this;
  }

  public Task<T> addOnFailureListener(OnFailureListener listener) {
    if (exception != null) listener.onFailure(exception);
    return this;
  }
}
