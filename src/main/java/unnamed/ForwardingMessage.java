/*
 * Builder that acts like its base in every mode except 0. In mode 0 the message is an extension
 * message: its extension set is sealed before building and copied when the message is made
 * immutable.
 */
package unnamed;

public final class ForwardingMessage extends LiteBuilder implements LiteMessageView {
    public final int mode;

    public ForwardingMessage(int mode, LiteMessage message) {
        super(message);
        this.mode = mode;
    }

    @Override
    public LiteMessage buildMessage() {
        switch (this.mode) {
            // A message that is still mutable has its extensions sealed and then goes through the
            // base build; a message that is already built is returned as is.
            case 0:
                ExtensionMessage message = (ExtensionMessage) this.instance;
                if (message.isMutable()) {
                    message.extensions.seal();
                    message = (ExtensionMessage) super.buildMessage();
                }
                return message;
            default:
                return super.buildMessage();
        }
    }

    @Override
    public BaseMessage buildMessageChecked() {
        switch (this.mode) {
            // Mode 0 takes the unchecked path, the same steps as buildMessage, instead of the
            // base's checked build.
            case 0:
                ExtensionMessage message = (ExtensionMessage) this.instance;
                if (message.isMutable()) {
                    message.extensions.seal();
                    message = (ExtensionMessage) super.buildMessage();
                }
                return message;
            default:
                return super.buildMessageChecked();
        }
    }

    @Override
    public void makeImmutable() {
        switch (this.mode) {
            case 0:
                super.makeImmutable();
                LiteMessage current = this.instance;
                ExtensionMessage message = (ExtensionMessage) current;
                // After the base step, the shared EMPTY set is kept and any other extension set is
                // replaced by its clone.
                if (message.extensions != ExtensionSet.EMPTY) {
                    message.extensions = message.extensions.clone();
                    return;
                }
                return;
            default:
                super.makeImmutable();
                return;
        }
    }
}
