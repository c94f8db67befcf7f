package com.talrinor.maframe;

/**
 * A result envelope parsed into its data, message and control parts; message is the message as text
 * when it is one.
 */
public class TypedResult<DataType, MessageType, ControlType> extends Result<DataType> {
    /**
     * The name differs from Result's message, so both fields stay reachable on one object.
     */
    public MessageType msg;
    public ControlType ctrl;
}
