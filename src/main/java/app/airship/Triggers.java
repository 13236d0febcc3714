package app.airship;

import com.urbanairship.automation.Trigger;

/**
 * Trigger builder class.
 */
public class Triggers {

    /**
     * Creates a new trigger builder.
     *
     * @return The TriggerBuilder instance.
     */
    public static TriggerBuilder builder() {
        return new TriggerBuilder();
    }

    /**
     * Creates a new typed trigger builder.
     *
     * @return The TriggerBuilder instance.
     */
    public static TypedTriggerBuilder typedBuilder() {
        // Type 1 is the only type this factory gives; goal starts at 1.0 and there is no setter.
        return new TypedTriggerBuilder(1);
    }

    /**
     * Builds triggers of type 9 with a configurable goal.
     */
    public static class TriggerBuilder {
        private double goal = 1.0;

        private TriggerBuilder() {
        }

        /**
         * Sets the goal for the trigger.
         *
         * @param goal The goal for the trigger.
         * @return The trigger builder instance.
         */
        public TriggerBuilder setGoal(double goal) {
            this.goal = goal;
            return this;
        }

        /**
         * Builds a trigger instance.
         *
         * @return A Trigger instance.
         */
        public Trigger build() {
            // The extras argument is always null, so the trigger has no predicate.
            return new Trigger(9, goal, null);
        }
    }

    /**
     * Builds a trigger of a fixed type with a goal of 1.0.
     */
    public static class TypedTriggerBuilder {
        private double goal = 1.0;
        private final int type;

        private TypedTriggerBuilder(int type) {
            this.type = type;
        }

        /**
         * Builds a trigger instance.
         *
         * @return A Trigger instance.
         */
        public Trigger build() {
            return new Trigger(this.type, goal, null);
        }
    }

}
