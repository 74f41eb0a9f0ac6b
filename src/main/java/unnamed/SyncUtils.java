package unnamed;

public final class SyncUtils {
  @InlineOnlyMarker
  public static void inlineMarker() {
  }

  @InlineOnlyMarker
  public static final <T> T synchronizedBlock(@NotNull Object lock, @NotNull BlockSupplier<? extends T> block) 
  {
      T result;
      // finallyStart/finallyEnd mark the bounds of the inlined finally block
      try {
          synchronized (lock) {
              try {
                  result = block.invoke();
              } finally {
                  InlineMarks.finallyStart(1);
              }
          }
      } finally {
          InlineMarks.finallyEnd(1);
      }
      return result;
  }

    public SyncUtils() {
    }
}
