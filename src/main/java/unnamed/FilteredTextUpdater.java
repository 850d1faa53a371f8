/*
 * Re-runs emoji processing on a TextView's text after emoji support initialises. scheduleUpdate
 * posts this object to the view's handler, and run, on that handler's thread, checks that the
 * filter is still installed, processes the whole text and, if a new sequence comes back, sets it
 * while restoring the selection. View and filter are held through weak references, so this object
 * keeps neither alive.
 */
package unnamed;

import android.os.Handler;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public final class FilteredTextUpdater extends EmojiInitListener implements Runnable {

    public final WeakReference viewRef;
    public final WeakReference filterRef;

    public FilteredTextUpdater(final TextView textView, final EmojiFilter filter) {
        this.viewRef = new WeakReference<>(textView);
        this.filterRef = new WeakReference<>(filter);
    }

    @Override
    public final void scheduleUpdate() {
        final TextView textView = (TextView) this.viewRef.get();
        if (textView != null) {
            // A cleared view or a null handler drops the update; nothing retries it.
            final Handler handler = textView.getHandler();
            if (handler != null) {
                handler.post(this);
            }
        }
    }

    @Override
    public final void run() {
        final TextView textView = (TextView) this.viewRef.get();
        final InputFilter inputFilter = (InputFilter) this.filterRef.get();
        // Work happens only if both references are still live and this exact filter object,
        // compared by identity, is among the view's filters; the loop stops at the first match.
        if (inputFilter != null && textView != null) {
            final InputFilter[] filters = textView.getFilters();
            if (filters != null) {
                for (int i = 0; i < filters.length; ++i) {
                    if (filters[i] == inputFilter) {
                        // A detached view is left unchanged but still ends the search through the
                        // break.
                        if (textView.isAttachedToWindow()) {
                            final CharSequence text = textView.getText();
                            final EmojiProcessor processor = EmojiProcessor.getInstance();
                            int length;
                            if (text == null) {
                                length = 0;
                            }
                            else {
                                processor.getClass();
                                length = text.length();
                            }
                            final CharSequence processed = processor.process(text, 0, length);
                            // The same instance coming back means nothing changed, so setText and
                            // the selection restore are skipped.
                            if (text != processed) {
                                // The selection is read from the processed text before setText,
                                // each end being -1 when absent; with start 3 and end -1 the
                                // cursor is placed at 3.
                                final int selectionStart = Selection.getSelectionStart(processed);
                                final int selectionEnd = Selection.getSelectionEnd(processed);
                                textView.setText(processed);
                                if (processed instanceof Spannable) {
                                    final Spannable spannable = (Spannable) processed;
                                    if (selectionStart >= 0 && selectionEnd >= 0) {
                                        Selection.setSelection(spannable, selectionStart, selectionEnd);
                                    }
                                    else if (selectionStart >= 0) {
                                        Selection.setSelection(spannable, selectionStart);
                                    }
                                    else if (selectionEnd >= 0) {
                                        Selection.setSelection(spannable, selectionEnd);
                                    }
                                }
                            }
                        }
                        break;
                    }
                }
            }
        }
    }
}
