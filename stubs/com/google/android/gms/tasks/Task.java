// Stand-in for Google Play services tasks (com.google.android.gms.tasks.Task): a task that is already complete.
package com.google.android.gms.tasks;

public class Task<TResult> {
    private final TResult result;
    private final Exception error;

    /** For the stand-ins: a finished task with its result, or with the exception it failed with. */
    public Task(TResult result, Exception error) {
        this.result = result;
        this.error = error;
    }

    public boolean isSuccessful() {
        return error == null;
    }

    public TResult getResult() {
        if (error != null) {
            throw new IllegalStateException(error);
        }
        return result;
    }

    public <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X {
        if (exceptionType.isInstance(error)) {
            throw exceptionType.cast(error);
        }
        return getResult();
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        listener.onComplete(this);
        return this;
    }
}
