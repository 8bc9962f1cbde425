/*
 * Builds NodeNavigator nodes from functions. Predicates decide which events a node handles, and
 * FunctionalNode maps optional callbacks onto the Node contract: a missing callback does nothing
 * and a missing answer counts as false. A builder gathers the callbacks and build fixes them in an
 * immutable node. Action nodes only run their enter callback, while passive nodes are pushed,
 * entered and exited by the navigator.
 */
package io.gallero.sdk.ui.utils.navigation;

import android.app.Activity;
import androidx.annotation.Nullable;

import fj.F;
import fj.data.List;

import io.gallero.sdk.ui.utils.navigation.NodeNavigator.Node;

public final class Nodes {

    /**
     * Starts a builder for a stack-tracked node with only its matcher set; callbacks are added
     * before build.
     */
    private static <A extends Activity> FunctionalNode.FunctionalNodeBuilder<A> passiveNode(F<Object, Boolean> matcher) {
        return new FunctionalNode.FunctionalNodeBuilder<A>()
                .setActionNode(false)
                .setHandleEventWhen(matcher);
    }

    /**
     * The node has no exit callback and never intercepts back, so NodeNavigator runs the action on
     * each matching event and never pushes it.
     */
    public static <A extends Activity> Node<A> actionNode(F<Object, Boolean> matcher, EventAction<A, Object> action) {
        return FunctionalNode.<A>newBuilder()
                .setActionNode(true)
                .setHandleEventWhen(matcher)
                .setWhenNavigateTo(action)
                .build();
    }

    public interface EventAction<T1, T2> {
        void accept(T1 t1, T2 t2);
    }

    /**
     * supply takes no input and does not use T.
     */
    public interface Supplier<T, R> {
        R supply();
    }

    /**
     * Matches through the captured event's equals, so the captured event must not be null.
     */
    private static F<Object, Boolean> equalsPredicate(final Object event) {
        return new F<Object, Boolean>() {
            @Override
            public Boolean f(Object o) {
                return event.equals(o);
            }
        };
    }

    /**
     * Also true for subclasses and implementors of clazz, and false for null.
     */
    private static F<Object, Boolean> instancePredicate(final Class<?> clazz) {
        return new F<Object, Boolean>() {
            @Override
            public Boolean f(Object o) {
                return clazz.isInstance(o);
            }
        };
    }

    /**
     * True when the object is an instance of at least one class in the list; an empty list matches
     * nothing.
     */
    private static F<Object, Boolean> anyInstanceOf(final List<Class<?>> clazz) {
        return new F<Object, Boolean>() {
            @Override
            public Boolean f(final Object o) {
                return clazz.exists(new F<Class<?>, Boolean>() {
                    @Override
                    public Boolean f(Class<?> aClass) {
                        return aClass.isInstance(o);
                    }
                });
            }
        };
    }

    /**
     * Calls each element's equals, so the list must hold no null elements, and an empty list
     * matches nothing. Example: [X, Y] matches Y but not Z.
     */
    public static F<Object, Boolean> anyEqualTo(final List<Object> objects) {
        return new F<Object, Boolean>() {
            @Override
            public Boolean f(final Object o) {
                return objects.exists(new F<Object, Boolean>() {
                    @Override
                    public Boolean f(Object o1) {
                        return o1.equals(o);
                    }
                });
            }
        };
    }

    public static final class FunctionalNode<A extends Activity> implements Node<A> {

        /**
         * When null, the node handles no event, so nodeFor never selects it.
         */
        @Nullable
        private final F<Object, Boolean> handleEventWhen;
        @Nullable
        private final EventAction<A, Object> whenNavigateTo;
        @Nullable
        private final EventAction<A, Object> whenNavigateFrom;
        /**
         * Asked on every back step; when null, back is never intercepted.
         */
        @Nullable
        private final Supplier<A, Boolean> interceptNavigateBack;
        /**
         * True for nodes that run when their event arrives and are never kept on the back stack.
         */
        private final boolean actionNode;

        /**
         * Package-private, so code in other packages builds nodes through the builder.
         */
        FunctionalNode(F<Object, Boolean> handleEventWhen, EventAction<A, Object> whenNavigateTo,
                       EventAction<A, Object> whenNavigateFrom, Supplier<A, Boolean> interceptNavigateBack,
                       boolean actionNode) {
            this.handleEventWhen = handleEventWhen;
            this.whenNavigateTo = whenNavigateTo;
            this.whenNavigateFrom = whenNavigateFrom;
            this.interceptNavigateBack = interceptNavigateBack;
            this.actionNode = actionNode;
        }

        private static <A extends Activity> FunctionalNodeBuilder<A> newBuilder() {
            return new FunctionalNodeBuilder<A>();
        }

        @Override
        public final void onEnter(A activity, Object event) {
            if (whenNavigateTo != null) {
                whenNavigateTo.accept(activity, event);
            }
        }

        @Override
        public final void onExit(A activity, Object event) {
            if (whenNavigateFrom != null) {
                whenNavigateFrom.accept(activity, event);
            }
        }

        @Override
        public final boolean interceptsBack() {
            if (interceptNavigateBack != null) {
                // The supplier is asked each time, so the answer can change between back presses.
                // A null result fails when it is unboxed to boolean.
                return interceptNavigateBack.supply();
            } else {
                return false;
            }
        }

        @Override
        public final boolean isActionNode() {
            return actionNode;
        }

        @Override
        public final boolean handles(Object event) {
            // Without a matcher the answer is false, so nodeFor never selects such a node.
            if (handleEventWhen != null) {
                return handleEventWhen.f(event);
            } else {
                return false;
            }
        }

        /**
         * Fields left unset stay null or false, which FunctionalNode treats as no callbacks, no
         * matching and a non-action node.
         */
        public static final class FunctionalNodeBuilder<A extends Activity> {
            private F<Object, Boolean> handleEventWhen;
            private EventAction<A, Object> whenNavigateTo;
            private EventAction<A, Object> whenNavigateFrom;
            private Supplier<A, Boolean> interceptNavigateBack;
            private boolean actionNode;

            FunctionalNodeBuilder() {}

            public final FunctionalNodeBuilder<A> setHandleEventWhen(F<Object, Boolean> handleEventWhen) {
                this.handleEventWhen = handleEventWhen;
                return this;
            }

            public final FunctionalNodeBuilder<A> setWhenNavigateTo(EventAction<A, Object> whenNavigateTo) {
                this.whenNavigateTo = whenNavigateTo;
                return this;
            }

            private FunctionalNodeBuilder<A> setWhenNavigateFrom(EventAction<A, Object> whenNavigateFrom) {
                this.whenNavigateFrom = whenNavigateFrom;
                return this;
            }

            private FunctionalNodeBuilder<A> setInterceptNavigateBack(Supplier<A, Boolean> interceptNavigateBack) {
                this.interceptNavigateBack = interceptNavigateBack;
                return this;
            }

            public final FunctionalNodeBuilder<A> setActionNode(boolean actionNode) {
                this.actionNode = actionNode;
                return this;
            }

            /**
             * Copies the current values, so later setter calls on the same builder leave nodes
             * already built unchanged.
             */
            public final FunctionalNode<A> build() {
                return new FunctionalNode<A>(this.handleEventWhen, this.whenNavigateTo, this.whenNavigateFrom, this.interceptNavigateBack, this.actionNode);
            }

            @Override
            public final String toString() {
                // Each callback prints with its own toString.
                return "Nodes.FunctionalNode.FunctionalNodeBuilder(handleEventWhen="
                        + this.handleEventWhen + ", whenNavigateTo="
                        + this.whenNavigateTo + ", whenNavigateFrom="
                        + this.whenNavigateFrom + ", interceptNavigateBack="
                        + this.interceptNavigateBack + ", actionNode="
                        + this.actionNode + ")";
            }
        }
    }
}
