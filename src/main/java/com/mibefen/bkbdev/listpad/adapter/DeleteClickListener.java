package com.mibefen.bkbdev.listpad.adapter;

import android.view.View;

import com.mibefen.bkbdev.listpad.model.TodoItem;

final class DeleteClickListener implements View.OnClickListener {
	final TodoAdapter adapter;
	final TodoItem todo;

	DeleteClickListener(TodoAdapter todoadapter, TodoItem todoitem) {
		adapter = todoadapter;
		todo = todoitem;
	}

	@Override
	public final void onClick(View view) {
		Runnable runnable;
		runnable = (Runnable) adapter.pendingRunnables.get(todo);
		adapter.pendingRunnables.remove(todo);
		// Cancels the delayed delete; the runnable is null once the delete has been committed.
		if (runnable != null)
			adapter.handler.removeCallbacks(runnable);
		adapter.pendingDeletes.remove(todo);
		// indexOf finds the row's current position even if rows moved since bind.
		adapter.notifyItemChanged(adapter.todos.indexOf(todo));
	}
}
