// Stands in for com.google.android.gms.tasks.Task: a task that is already complete, with a result or an exception.
package com.google.android.gms.tasks;

public class Task<T> {

	private final T result;

	private final Exception exception;

	Task(T result, Exception exception) {
		this.result = result;
		this.exception = exception;
	}

	public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
		listener.onComplete(this);
		return this;
	}

	public boolean isSuccessful() {
		return exception == null;
	}

	public T getResult() {
		return result;
	}
}
