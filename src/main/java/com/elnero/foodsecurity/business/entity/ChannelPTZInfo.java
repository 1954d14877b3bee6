package com.elnero.foodsecurity.business.entity;

/**
 * A pan/tilt/zoom order for a camera: move in a direction for a short or long time, or stop.
 */
public class ChannelPTZInfo {

    public enum Operation {
        Move, Stop
    }

    public enum Direction {
        Up, Down, Left, Right, ZoomIn, ZoomOut
    }

    public enum Duration {
        Short, Long
    }

    private final Operation operation;
    /**
     * May be null for Stop; AsynControlPtz then sends an empty direction.
     */
    private final Direction direction;
    /**
     * Short unless setDuration says otherwise. This is the only field that can change after
     * construction.
     */
    private Duration duration = Duration.Short;

    public ChannelPTZInfo(Operation operation, Direction direction) {
        this.operation = operation;
        this.direction = direction;
    }

    public Operation getOperation() {
        return operation;
    }

    public Direction getDirection() {
        return direction;
    }

    public Duration getDuration() {
        return duration;
    }

    public void setDuration(Duration duration) {
        this.duration = duration;
    }
}
