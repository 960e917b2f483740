/*
 * Routes two unrelated callback roles through one class: the int kind picks the behaviour, and
 * target holds the object that behaviour works on. As an activity-result callback, kinds 0 to 3
 * forward the ActivityResult to the typed overload, which resumes a suspended coroutine
 * continuation with a value taken from the result. Other kinds pass the raw result to a function
 * read from a Compose State. As a text key mapping, kind 0 turns key events into editing commands
 * using a predicate held in target. Any other kind adds word, paragraph and line shortcuts, then
 * falls back to a wrapped KeyMapping. Target must have the type each kind casts it to, or a
 * ClassCastException is thrown at call time.
 */
package oneid;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.compose.foundation.text.KeyCommand;
import androidx.compose.foundation.text.KeyMapping;
import androidx.compose.foundation.text.MappedKeys;
import androidx.compose.runtime.State;
import androidx.compose.ui.input.key.Key;
import androidx.compose.ui.input.key.KeyEventType;

import com.syretro.nebula.devices.tws.util.LogUtil;

import kotlin.Result;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CancellableContinuation;

public final class MultiplexedCallback implements KeyMapping, ActivityResultCallback {
    /**
     * Selects the branch in every callback method, and the same value reads differently per
     * method: the key mapping only tells 0 from the rest, while the typed result handler splits 0,
     * 1, 2 and everything else.
     */
    public final int kind;
    /**
     * Cast at call time to a CancellableContinuation, State, Function1 or KeyMapping depending on
     * kind; nothing checks the type at construction.
     */
    public final Object target;

    public MultiplexedCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Same as the other constructor with the arguments swapped, so either order yields an
     * identical instance.
     */
    public MultiplexedCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object input) {
        int kind = this.kind;
        Object target = this.target;
        // Kinds 0 to 3 all take the same path because the typed overload branches on kind again.
        switch (kind) {
            case 0:
                onActivityResult((ActivityResult) input);
                return;
            case 1:
                onActivityResult((ActivityResult) input);
                return;
            case 2:
                onActivityResult((ActivityResult) input);
                return;
            case 3:
                onActivityResult((ActivityResult) input);
                return;
            default:
                ((Function1) ((State) target).getValue()).invoke(input);
                return;
        }
    }

    @Override // androidx.compose.foundation.text.KeyMapping
    public final KeyCommand map_ZmokQxo(KeyEvent keyEvent) {
        int kind = this.kind;
        KeyCommand command = null;
        Object target = this.target;
        // Only kind 0 gets the base mapping; every other kind takes the default branch and treats
        // target as a wrapped KeyMapping.
        switch (kind) {
            case 0:
                Function1 function1 = (Function1) target;
                // The predicate receives the Compose wrapper of the platform event. When it holds
                // and Shift is down, only Z maps (to REDO); any other key skips the branches below
                // and returns null.
                if (((Boolean) function1.invoke(new androidx.compose.ui.input.key.KeyEvent(keyEvent))).booleanValue() && keyEvent.isShiftPressed()) {
                    if (Key.equals_impl0(KeyEventType.Key(keyEvent.getKeyCode()), MappedKeys.Z)) {
                        return KeyCommand.REDO;
                    }
                } else if (((Boolean) function1.invoke(new androidx.compose.ui.input.key.KeyEvent(keyEvent))).booleanValue()) {
                    long key_ZmokQxo = KeyEventType.getKey_ZmokQxo(keyEvent);
                    if (Key.equals_impl0(key_ZmokQxo, MappedKeys.C) || Key.equals_impl0(key_ZmokQxo, MappedKeys.Insert)) {
                        return KeyCommand.COPY;
                    }
                    if (Key.equals_impl0(key_ZmokQxo, MappedKeys.V)) {
                        return KeyCommand.PASTE;
                    }
                    if (Key.equals_impl0(key_ZmokQxo, MappedKeys.X)) {
                        return KeyCommand.CUT;
                    }
                    if (Key.equals_impl0(key_ZmokQxo, MappedKeys.A)) {
                        return KeyCommand.SELECT_ALL;
                    }
                    if (Key.equals_impl0(key_ZmokQxo, MappedKeys.Y)) {
                        return KeyCommand.REDO;
                    }
                    if (Key.equals_impl0(key_ZmokQxo, MappedKeys.Z)) {
                        return KeyCommand.UNDO;
                    }
                } else if (!keyEvent.isCtrlPressed()) {
                    // Shift with navigation keys gives the selecting variant of each move, e.g.
                    // Shift+PageDown gives SELECT_PAGE_DOWN, and Shift+Insert gives PASTE.
                    if (keyEvent.isShiftPressed()) {
                        long key = KeyEventType.Key(keyEvent.getKeyCode());
                        if (Key.equals_impl0(key, MappedKeys.DirectionLeft)) {
                            return KeyCommand.SELECT_LEFT_CHAR;
                        }
                        if (Key.equals_impl0(key, MappedKeys.DirectionRight)) {
                            return KeyCommand.SELECT_RIGHT_CHAR;
                        }
                        if (Key.equals_impl0(key, MappedKeys.DirectionUp)) {
                            return KeyCommand.SELECT_UP;
                        }
                        if (Key.equals_impl0(key, MappedKeys.DirectionDown)) {
                            return KeyCommand.SELECT_DOWN;
                        }
                        if (Key.equals_impl0(key, MappedKeys.PageUp)) {
                            return KeyCommand.SELECT_PAGE_UP;
                        }
                        if (Key.equals_impl0(key, MappedKeys.PageDown)) {
                            return KeyCommand.SELECT_PAGE_DOWN;
                        }
                        if (Key.equals_impl0(key, MappedKeys.MoveHome)) {
                            return KeyCommand.SELECT_LINE_START;
                        }
                        if (Key.equals_impl0(key, MappedKeys.MoveEnd)) {
                            return KeyCommand.SELECT_LINE_END;
                        }
                        if (Key.equals_impl0(key, MappedKeys.Insert)) {
                            return KeyCommand.PASTE;
                        }
                    } else {
                        // No modifier: plain cursor moves plus editing keys such as Enter,
                        // Backspace, Delete, Tab and the dedicated Cut, Copy and Paste keys.
                        long key = KeyEventType.Key(keyEvent.getKeyCode());
                        if (Key.equals_impl0(key, MappedKeys.DirectionLeft)) {
                            return KeyCommand.LEFT_CHAR;
                        }
                        if (Key.equals_impl0(key, MappedKeys.DirectionRight)) {
                            return KeyCommand.RIGHT_CHAR;
                        }
                        if (Key.equals_impl0(key, MappedKeys.DirectionUp)) {
                            return KeyCommand.UP;
                        }
                        if (Key.equals_impl0(key, MappedKeys.DirectionDown)) {
                            return KeyCommand.DOWN;
                        }
                        if (Key.equals_impl0(key, MappedKeys.PageUp)) {
                            return KeyCommand.PAGE_UP;
                        }
                        if (Key.equals_impl0(key, MappedKeys.PageDown)) {
                            return KeyCommand.PAGE_DOWN;
                        }
                        if (Key.equals_impl0(key, MappedKeys.MoveHome)) {
                            return KeyCommand.LINE_START;
                        }
                        if (Key.equals_impl0(key, MappedKeys.MoveEnd)) {
                            return KeyCommand.LINE_END;
                        }
                        if (Key.equals_impl0(key, MappedKeys.Enter)) {
                            return KeyCommand.NEW_LINE;
                        }
                        if (Key.equals_impl0(key, MappedKeys.Backspace)) {
                            return KeyCommand.DELETE_PREV_CHAR;
                        }
                        if (Key.equals_impl0(key, MappedKeys.Delete)) {
                            return KeyCommand.DELETE_NEXT_CHAR;
                        }
                        if (Key.equals_impl0(key, MappedKeys.Paste)) {
                            return KeyCommand.PASTE;
                        }
                        if (Key.equals_impl0(key, MappedKeys.Cut)) {
                            return KeyCommand.CUT;
                        }
                        if (Key.equals_impl0(key, MappedKeys.Copy)) {
                            return KeyCommand.COPY;
                        }
                        if (Key.equals_impl0(key, MappedKeys.Tab)) {
                            return KeyCommand.TAB;
                        }
                    }
                }
                // Null tells the caller that no command applies to this event.
                return null;
            default:
                // Ctrl+Shift is tested before Ctrl alone because the Ctrl branch would also catch
                // these events and return unselected moves; e.g. Ctrl+Shift+Right gives
                // SELECT_RIGHT_WORD while Ctrl+Right gives RIGHT_WORD.
                if (keyEvent.isShiftPressed() && keyEvent.isCtrlPressed()) {
                    long key = KeyEventType.Key(keyEvent.getKeyCode());
                    if (Key.equals_impl0(key, MappedKeys.DirectionLeft)) {
                        command = KeyCommand.SELECT_LEFT_WORD;
                    } else if (Key.equals_impl0(key, MappedKeys.DirectionRight)) {
                        command = KeyCommand.SELECT_RIGHT_WORD;
                    } else if (Key.equals_impl0(key, MappedKeys.DirectionUp)) {
                        command = KeyCommand.SELECT_PREV_PARAGRAPH;
                    } else if (Key.equals_impl0(key, MappedKeys.DirectionDown)) {
                        command = KeyCommand.SELECT_NEXT_PARAGRAPH;
                    }
                } else if (keyEvent.isCtrlPressed()) {
                    long key = KeyEventType.Key(keyEvent.getKeyCode());
                    if (Key.equals_impl0(key, MappedKeys.DirectionLeft)) {
                        command = KeyCommand.LEFT_WORD;
                    } else if (Key.equals_impl0(key, MappedKeys.DirectionRight)) {
                        command = KeyCommand.RIGHT_WORD;
                    } else if (Key.equals_impl0(key, MappedKeys.DirectionUp)) {
                        command = KeyCommand.PREV_PARAGRAPH;
                    } else if (Key.equals_impl0(key, MappedKeys.DirectionDown)) {
                        command = KeyCommand.NEXT_PARAGRAPH;
                    } else if (Key.equals_impl0(key, MappedKeys.H)) {
                        command = KeyCommand.DELETE_PREV_CHAR;
                    } else if (Key.equals_impl0(key, MappedKeys.Delete)) {
                        command = KeyCommand.DELETE_NEXT_WORD;
                    } else if (Key.equals_impl0(key, MappedKeys.Backspace)) {
                        command = KeyCommand.DELETE_PREV_WORD;
                    } else if (Key.equals_impl0(key, MappedKeys.Backslash)) {
                        command = KeyCommand.DESELECT;
                    }
                } else if (keyEvent.isShiftPressed()) {
                    long key = KeyEventType.Key(keyEvent.getKeyCode());
                    if (Key.equals_impl0(key, MappedKeys.MoveHome)) {
                        command = KeyCommand.SELECT_LINE_LEFT;
                    } else if (Key.equals_impl0(key, MappedKeys.MoveEnd)) {
                        command = KeyCommand.SELECT_LINE_RIGHT;
                    }
                } else if (keyEvent.isAltPressed()) {
                    long key = KeyEventType.Key(keyEvent.getKeyCode());
                    if (Key.equals_impl0(key, MappedKeys.Backspace)) {
                        command = KeyCommand.DELETE_FROM_LINE_START;
                    } else if (Key.equals_impl0(key, MappedKeys.Delete)) {
                        command = KeyCommand.DELETE_TO_LINE_END;
                    }
                }
                // Fall back to the wrapped mapping when no shortcut matched
                return command == null ? ((KeyMapping) target).map_ZmokQxo(keyEvent) : command;
        }
    }

    /**
     * Resumes the continuation held in target with a value derived from the result. Each branch
     * first checks isActive, so a continuation that was cancelled or already resumed is left
     * untouched.
     */
    public final void onActivityResult(ActivityResult activityResult) {
        int kind = this.kind;
        Object target = this.target;
        Bitmap bitmap = null;
        switch (kind) {
            case 0:
                CancellableContinuation cancellableContinuation = (CancellableContinuation) target;
                if (cancellableContinuation.isActive()) {
                    Intent data = activityResult.getData();
                    // Resumes with the Uri from the returned intent, or null when the activity
                    // sent back no intent.
                    cancellableContinuation.resumeWith(Result.constructor_impl(data != null ? data.getData() : null));
                    return;
                }
                return;
            case 1:
                CancellableContinuation cancellableContinuation2 = (CancellableContinuation) target;
                if (cancellableContinuation2.isActive()) {
                    // Result code and data are ignored; the waiting coroutine only learns that the
                    // activity finished.
                    cancellableContinuation2.resumeWith(Result.constructor_impl(Boolean.TRUE));
                    return;
                }
                return;
            case 2:
                LogUtil logUtil = LogUtil.INSTANCE;
                logUtil.i("requestSettingPermission result:" + activityResult);
                CancellableContinuation cancellableContinuation3 = (CancellableContinuation) target;
                if (cancellableContinuation3.isActive()) {
                    // -1 is Activity.RESULT_OK, so this yields true only for an OK result; a
                    // cancel (0) or any other code gives false.
                    cancellableContinuation3.resumeWith(Result.constructor_impl(Boolean.valueOf(activityResult.getResultCode() == -1)));
                    return;
                }
                return;
            // Kind 3 and any other unlisted kind land here.
            default:
                LogUtil logUtil2 = LogUtil.INSTANCE;
                logUtil2.i("cropPicture:result:" + activityResult);
                CancellableContinuation cancellableContinuation4 = (CancellableContinuation) target;
                if (cancellableContinuation4.isActive()) {
                    Intent data2 = activityResult.getData();
                    if (data2 != null) {
                        // Takes the Bitmap stored under the "data" extra; it stays null when the
                        // intent is missing or carries no such extra.
                        bitmap = (Bitmap) data2.getParcelableExtra("data");
                    }
                    cancellableContinuation4.resumeWith(Result.constructor_impl(bitmap));
                    return;
                }
                return;
        }
    }
}
