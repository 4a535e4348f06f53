package unnamed;

import android.net.Uri;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public final class TaskHelper implements FailureListener, RangeCopier, SharedHandler {
    public final int viewType;

    public TaskHelper(RecyclerView recyclerView) {
        this.viewType = 3;
    }

    public static final void runOnExecutor(TaskSource source, TaskCallback callback, SimpleTask task, Executor executor) {
        try {
            executor.execute(new CallbackRunner(callback, task, source, 0));
        } catch (Exception e) {
            source.setFailure(new TaskFailure(e));
        }
    }

    public static final String truncateUri(Uri uri) {
        String string = uri.toString();
        string.getClass();
        return string.length() > 30 ? string.substring(0, 30).concat("...") : string;
    }

    public void reset() {
    }

    @Override
    public String toString() {
        switch (this.viewType) {
            case 8:
                return "NULL_VALUE";
            default:
                return super.toString();
        }
    }

    public static SimpleTask callAsync(Callable callable, Executor executor) {
        executor.getClass();
        TaskSource source = new TaskSource(4);
        try {
            executor.execute(new TaskRunnable(callable, 26, source));
        } catch (Exception e) {
            source.setFailure(new TaskFailure(e));
        }
        return (SimpleTask) source.task;
    }

    public static SimpleTask forException(Exception exception) {
        SimpleTask task = new SimpleTask();
        synchronized (task.lock) {
            if (!task.complete) {
                task.complete = true;
                task.exception = exception;
                task.lock.notifyAll();
                task.notifyListeners();
                return task;
            }
        }
        Checks.fail("Cannot set the error on a completed task.");
        return null;
    }

    public static SimpleTask forResult(Object result) {
        if (result == null) {
            SimpleTask nullTask = SimpleTask.NULL_TASK;
            nullTask.getClass();
            return nullTask;
        }
        if (result instanceof Boolean) {
            SimpleTask booleanTask = SimpleTask.FALSE_TASK;
            if (((Boolean) result).booleanValue()) {
                booleanTask = SimpleTask.TRUE_TASK;
            }
            booleanTask.getClass();
            return booleanTask;
        }
        SimpleTask task = new SimpleTask();
        if (task.trySetResult(result)) {
            return task;
        }
        Checks.fail("Cannot set the result of a completed task.");
        return null;
    }

    @Override
    public void onConsentFormLoadFailure(QueryParams queryParams) {
        Log.e("UserMessagingPlatform", "Failed to load and cache a form, error=".concat(String.valueOf(queryParams.message)));
    }

    @Override
    public byte[] copyRange(byte[] bytes, int offset, int length) {
        return Arrays.copyOfRange(bytes, offset, length + offset);
    }

    public ParameterBinding toCallableAdapter(ParameterOwner owner, List list) {
        owner.getClass();
        list.getClass();
        List<DeclaredParameter> parameters = owner.getParameters();
        parameters.getClass();
        DeclaredParameter extensionReceiverParameter = (DeclaredParameter) CollectionUtils.elementOrNull(parameters);
        if (extensionReceiverParameter != null && extensionReceiverParameter.hasMarker()) {
            List<DeclaredParameter> parameters2 = owner.getParameters();
            parameters2.getClass();
            Iterable iterable = (Iterable) parameters2;
            ArrayList arrayList = new ArrayList(CollectionSizing.sizeHint(iterable));
            Iterator it = iterable.iterator();
            while (it.hasNext()) {
                arrayList.add(((DeclaredParameter) it.next()).typeKey());
            }
            return new MapBinding(1, MapUtils.toMap(CollectionUtils.zip(arrayList, list)));
        }
        Collection collection = parameters;
        DeclaredParameter[] declaredParameters = (DeclaredParameter[]) collection.toArray(new DeclaredParameter[0]);
        Collection collection2 = list;
        return new IndexedBinding(declaredParameters, (ArgumentValue[]) collection2.toArray(new ArgumentValue[0]), false);
    }

    public static HitTestMode resolveHitTestBehavior(View view) {
        PointerEventsSetting pointerEvents;
        if (view instanceof PointerEventsView) {
            pointerEvents = ((PointerEventsView) view).getPointerEvents();
        } else {
            pointerEvents = PointerEventsSetting.AUTO;
        }
        if (!view.isEnabled()) {
            if (pointerEvents == PointerEventsSetting.AUTO) {
                return HitTestMode.BOX_NONE;
            }
            if (pointerEvents == PointerEventsSetting.BOX_ONLY) {
                return HitTestMode.NONE;
            }
        }
        int ordinal = pointerEvents.ordinal();
        if (ordinal == 0) {
            return HitTestMode.NONE;
        }
        if (ordinal == 1) {
            return HitTestMode.BOX_NONE;
        }
        if (ordinal == 2) {
            return HitTestMode.BOX_ONLY;
        }
        if (ordinal == 3) {
            return HitTestMode.AUTO;
        }
        Failures.unreachable();
        return null;
    }

    public TaskHelper(int viewType) {
        this.viewType = viewType;
    }
}
