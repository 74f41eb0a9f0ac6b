package unnamed;

/**
 * Adds nothing of its own; every constructor passes straight to BaseCommand.
 */
public abstract class AbstractCommand extends BaseCommand implements Command {
   public AbstractCommand() {
   }

   @SinceVersion(
      version = "1.1"
   )
   public AbstractCommand(Object receiver) {
      super(receiver);
   }

   @SinceVersion(
      version = "1.4"
   )
   public AbstractCommand(Object receiver, Class owner, String name, String signature, int flags) {
      super(receiver, owner, name, signature, flags);
   }
}
