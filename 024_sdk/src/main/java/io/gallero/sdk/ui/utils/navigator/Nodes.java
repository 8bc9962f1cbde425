/*
 * Builds NavigationNode instances from small functions. FunctionalNode hands each callback to an
 * optional function, and the static helpers make the matchers that decide which events a node
 * handles. A node from node() becomes an ordinary stack entry, while one from actionNode() only
 * runs its action when its event arrives.
 */
package io.gallero.sdk.ui.utils.navigator;

import android.app.Activity;
import android.support.annotation.Nullable;

import fj.F;
import fj.data.List;

import lombok.Builder;

/**
 * Set of helper methods for building navigation nodes.
 */
public class Nodes {

    public interface Action2<T1, T2> {
        void call(T1 t1, T2 t2);
    }

    public interface Func1<T, R> {
        R call(T t);
    }

    /**
     * Lombok generates a builder for this class; any field left unset on the builder stays null,
     * and the methods below treat null as no behaviour.
     */
    @Builder
    public static class FunctionalNode<A extends Activity> implements NodeNavigator.NavigationNode<A> {

        @Nullable private final F<Object, Boolean> handleEventWhen;
        @Nullable private final Action2<A, Object> whenNavigateTo;
        @Nullable private final Action2<A, Object> whenNavigateFrom;
        @Nullable private final Func1<A, Boolean> interceptNavigateBack;
        private final boolean actionNode;

        @Override
        public void navigateTo(A activity, Object data) {
            if (whenNavigateTo != null) {
                whenNavigateTo.call(activity, data);
            }
        }

        @Override
        public void navigateFrom(A activity, Object data) {
            if (whenNavigateFrom != null) {
                whenNavigateFrom.call(activity, data);
            }
        }

        @Override
        public boolean interceptBackNavigation(A activity) {
            // Without an interceptor, back navigation is never intercepted.
            return interceptNavigateBack != null ? interceptNavigateBack.call(activity) : false;
        }

        @Override
        public boolean isActionNode() {
            return actionNode;
        }

        @Override
        public boolean canHandleNavigationEvent(Object event) {
            // Without a matcher the node accepts no event, so NodeNavigator never selects it.
            return handleEventWhen != null ? handleEventWhen.f(event) : false;
        }
    }

    /**
     * Returns the builder rather than a finished node, so callers can add navigateTo, navigateFrom
     * and back handling before calling build().
     */
    public static <A extends Activity> FunctionalNode.FunctionalNodeBuilder<A> node(F<Object, Boolean> handleEventWhen) {
        return FunctionalNode.<A>builder().actionNode(false).handleEventWhen(handleEventWhen);
    }

    /**
     * Only navigateTo is set, because NodeNavigator runs action nodes without pushing their event
     * and so never leaves them.
     */
    public static <A extends Activity> NodeNavigator.NavigationNode<A> actionNode(F<Object, Boolean> eventMatcher, Action2<A, Object> action) {
        return FunctionalNode.<A>builder().actionNode(true).handleEventWhen(eventMatcher).whenNavigateTo(action).build();
    }

    public static F<Object, Boolean> key(final Object value) {
        return new F<Object, Boolean>() {
            @Override
            public Boolean f(Object o) {
                // equals is called on the key, so a null event simply fails to match.
                return value.equals(o);
            }
        };
    }

    public static F<Object, Boolean> key(final Class<?> type) {
        return new F<Object, Boolean>() {
            @Override
            public Boolean f(Object o) {
                // isInstance also accepts subclasses of the type and rejects null.
                return type.isInstance(o);
            }
        };
    }

    public static F<Object, Boolean> anyOfTypes(final List<Class<?>> types) {
        return new F<Object, Boolean>() {
            @Override
            public Boolean f(final Object event) {
                // Matches when at least one listed type accepts the event; an empty list matches
                // nothing.
                return types.exists(new F<Class<?>, Boolean>() {
                    @Override
                    public Boolean f(Class<?> type) {
                        return type.isInstance(event);
                    }
                });
            }
        };
    }

    public static F<Object, Boolean> anyOf(final List<Object> values) {
        return new F<Object, Boolean>() {
            @Override
            public Boolean f(final Object event) {
                return values.exists(new F<Object, Boolean>() {
                    @Override
                    public Boolean f(Object object) {
                        return object.equals(event);
                    }
                });
            }
        };
    }
}
