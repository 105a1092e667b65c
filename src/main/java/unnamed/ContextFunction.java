/*
 * Maps one input object to a result chosen by kind, using the stored context. Kind 1 takes a
 * binding module and registers the context as a root singleton: as Application with an extra
 * Context mapping when the context is an Application, or as Context otherwise; it then returns
 * Unit. Every other kind treats the input as a saved navigation Bundle. It builds a controller for
 * the context and restores from the Bundle the navigator state, back stack, paired back stack ids,
 * saved per-id back stacks and deep-link flag, then returns the controller.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.internal.Intrinsics;

public final class ContextFunction implements EventMapper {
    public final Context context;
    /**
     * Selects the branch in map; only the value 1 has its own case.
     */
    public final int kind;

    public ContextFunction(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final Object map(Object obj) {
        int i = kind;
        final Context context = this.context;
        switch (i) {
            // Kind 0, the split tunnel's app filter, is AppFilter.java.
            case 1:
                final BindingModule contributesTo = (BindingModule) obj;
                // getClass throws NullPointerException for a null module, so nothing is registered
                // in that case.
                contributesTo.getClass();
                if (context instanceof Application) {
                    final ContextInstanceFactory application = new ContextInstanceFactory(context, 0);
                    final ScopeQualifier typeTag = TypeTagUtils.ROOT;
                    final BindingKind scope = BindingKind.Singleton;
                    // The binding sits under the root qualifier with singleton kind, and is
                    // wrapped in a SingletonFactory before being declared.
                    final ScopedBinding scopedBinding = new ScopedBinding(typeTag, JvmClassMappingKt.getKotlinClass(Application.class), application, scope);
                    SingletonFactory factory = new SingletonFactory(
                            scopedBinding
                    );
                    contributesTo.declare(factory);
                    final ClassRef contextClass = JvmClassMappingKt.getKotlinClass(Context.class);
                    // Context is added to the binding's types, and the same factory is also stored
                    // under the key built as class name, "::", then qualifier, so it is registered
                    // for Context as well as Application.
                    scopedBinding.binds.add(contextClass);
                    final String canonicalName = ClassNames.getClassName(contextClass) + "::" + typeTag;
                    contributesTo.mappings.put(canonicalName, factory);
                } else {
                    // A non-Application context is bound only as Context; no extra mapping is
                    // added.
                    final ContextInstanceFactory application2 = new ContextInstanceFactory(context, 1);
                    final ScopeQualifier typeTag2 = TypeTagUtils.ROOT;
                    final BindingKind scope2 = BindingKind.Singleton;
                    final ScopedBinding scopedBinding2 = new ScopedBinding(
                            typeTag2,
                            JvmClassMappingKt.getKotlinClass(Context.class),
                            application2,
                            scope2
                    );
                    contributesTo.declare(new SingletonFactory(scopedBinding2));
                }
                return Unit.INSTANCE;
            default:
                Bundle savedState = (Bundle) obj;
                final NavigationController navController = NavControllers.create(context);
                if (savedState != null) {
                    // The class loader is set before any parcelable is read from the Bundle, so
                    // stored entries unmarshal with the controller context's loader.
                    savedState.setClassLoader(navController.context.getClassLoader());
                }
                final NavControllerCore navigatorProvider = navController.core;
                LinkedHashMap backQueue = navigatorProvider.backStackStates;
                if (savedState != null) {
                    Bundle bundle2;
                    if (savedState.containsKey("android-support-nav:controller:navigatorState")) {
                        bundle2 = savedState.getBundle("android-support-nav:controller:navigatorState");
                        if (bundle2 == null) {
                            // A key that is present but holds null is an error. The helper reports
                            // it, and should it return, throw null raises NullPointerException.
                            SavedStateErrors.keyNotFound("android-support-nav:controller:navigatorState");
                            throw null;
                        }
                    } else {
                        bundle2 = null;
                    }
                    navigatorProvider.navigatorStateToRestore = bundle2;
                    navigatorProvider.backStackToRestore = savedState.containsKey("android-support-nav:controller:backStack")
                            ? (Bundle[]) BundleReader.parcelableList("android-support-nav:controller:backStack", savedState).toArray(new Bundle[0])
                            : null;
                    // Saved back stacks replace, rather than merge with, anything already in the
                    // map.
                    backQueue.clear();
                    if (savedState.containsKey("android-support-nav:controller:backStackDestIds") && savedState.containsKey("android-support-nav:controller:backStackIds")) {
                        int[] intArray = savedState.getIntArray("android-support-nav:controller:backStackDestIds");
                        if (intArray == null) {
                            SavedStateErrors.keyNotFound("android-support-nav:controller:backStackDestIds");
                            throw null;
                        }
                        List stringArrayList = savedState.getStringArrayList("android-support-nav:controller:backStackIds");
                        if (stringArrayList == null) {
                            SavedStateErrors.keyNotFound("android-support-nav:controller:backStackIds");
                            throw null;
                        }
                        int index = 0;
                        // Destination ids and back stack ids are paired by position, so the id
                        // list must be at least as long as the id array. An empty string restores
                        // as null: for example, destination 7 paired with "" stores 7 -> null.
                        for (int i2 : intArray) {
                            int i3 = index + 1;
                            navigatorProvider.backStackMap.put(i2, !Intrinsics.areEqual(stringArrayList.get(index), "") ? (String) stringArrayList.get(index) : null);
                            index = i3;
                        }
                    }
                    if (savedState.containsKey("android-support-nav:controller:backStackStates")) {
                        ArrayList stringArrayList2 = savedState.getStringArrayList("android-support-nav:controller:backStackStates");
                        if (stringArrayList2 == null) {
                            SavedStateErrors.keyNotFound("android-support-nav:controller:backStackStates");
                            throw null;
                        }
                        Iterator it2 = stringArrayList2.iterator();
                        while (it2.hasNext()) {
                            String id = (String) it2.next();
                            // Each named back stack is stored under the prefix plus its id; for
                            // example, id "a" is under the prefix ending in ":a". Ids without such
                            // a key are skipped.
                            String str = "android-support-nav:controller:backStackStates:" + id;
                            if (savedState.containsKey(str)) {
                                ArrayList parcelableArrayList2 = BundleReader.parcelableList(str, savedState);
                                // The deque is sized to the entry count and filled in saved order,
                                // with each Bundle wrapped as one entry state.
                                BackStackDeque backStack2 = new BackStackDeque(parcelableArrayList2.size());
                                for (Object item : parcelableArrayList2) {
                                    backStack2.addLast(new BackStackEntryState((Bundle) item));
                                }
                                backQueue.put(id, backStack2);
                            }
                        }
                    }
                }
                if (savedState != null) {
                    boolean handled = savedState.getBoolean("android-support-nav:controller:deepLinkHandled", false);
                    Boolean deepLinkHandled;
                    // null when the key is absent from the saved state
                    if (!handled && savedState.getBoolean("android-support-nav:controller:deepLinkHandled", true)) {
                        deepLinkHandled = null;
                    } else {
                        deepLinkHandled = handled;
                    }
                    // A missing key therefore ends as false, the same as a stored false.
                    navController.deepLinkHandled = deepLinkHandled != null ? deepLinkHandled : false;
                }
                return navController;
        }
    }
}
