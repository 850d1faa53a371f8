// Stand-in for Huawei HMS hmf-tasks' Task (not served by any registry): only the members this app calls.
// The watch stand-in answers at once, so a Task is created already complete; listeners run when added.
package com.huawei.hmf.tasks;

public final class Task<TResult> {
    private final TResult result;
    private final Exception exception;

    private Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public static <T> Task<T> success(T result) { return new Task<>(result, null); }

    public static <T> Task<T> failure(Exception e) { return new Task<>(null, e); }

    public boolean isSuccessful() { return exception == null; }

    public TResult getResult() { return result; }

    public Exception getException() { return exception; }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<TResult> listener) {
        if (exception == null) listener.onSuccess(result);
        return this;
    }

    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        if (exception != null) listener.onFailure(exception);
        return this;
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        listener.onComplete(this);
        return this;
    }
}
