package unnamed;

final class FlagChecker implements UidFilter {

  /**
   * If select has bit 0, clear the test and until bits. If bit 0 is instead in test or until,
   * clear the select bits. If both have bit 0, throw.
   */
  private static int clearBits(int source, int select, int test, int until) {
    boolean doesPrivate = (select & (1 << 0)) != 0;
    boolean doesAllUnprivileged = ((test | until) & (1 << 0)) != 0;
    if (doesPrivate) {
      if (doesAllUnprivileged) {
        throw new IllegalArgumentException("bad arguments");
      } else {
        source &= ~(test | until);
      }
    } else if (doesAllUnprivileged) {
      source &= ~select;
    }
    return source;
  }

  /**
   * Example: 0x40 normalizes to 0x41, and clearing bits 6 and 7 leaves 1, so the uid is allowed.
   */
  @Override public final boolean isUidAllowed(int uidFlags) {
    uidFlags = normalizeFlags(uidFlags) & 0xF7;
    uidFlags = clearBits(uidFlags, (1 << 0), (1 << 6), (1 << 7));
    uidFlags = clearBits(uidFlags, (1 << 1), (1 << 4), (1 << 5));
    return uidFlags == 1;
  }

  /**
   * Excluded only when no bit other than bit 3 is set, for example 0 or 0x08.
   */
  @Override public final boolean isUidExcluded(int uidFlags) {
    uidFlags = normalizeFlags(uidFlags) & 0xF7;
    return uidFlags == 0;
  }

  /**
   * Bit 6 or 7 implies bit 0, and bit 4 or 5 implies bit 1.
   */
  private static int normalizeFlags(int uidFlags) {
    if ((uidFlags & (1 << 7 | 1 << 6)) != 0) {
      uidFlags |= 1 << 0;
    }
    if ((uidFlags & (1 << 5 | 1 << 4)) != 0) {
      uidFlags |= 1 << 1;
    }
    return uidFlags;
  }
}
