package stubserver;

/**
 * States that the trade, account-book and fund-pack tests start from, which a tester reaches on
 * other screens (the refund-password and face-check screens belong to other issues).
 */
public final class TradeSeeds {
    private TradeSeeds() {
    }

    public static void refundPassword(String shopNo, String password) {
        StubServer server = StubServer.ensureStarted();
        synchronized (server) {
            server.merchants.byShop(shopNo).refundPassword = password;
        }
    }

    /** The LKL order number of a trade (what the order's QR code holds). */
    public static String lklOrderNo(String tradeNo) {
        StubServer server = StubServer.ensureStarted();
        synchronized (server) {
            for (Trades.Trade t : server.trades.records) if (t.tradeNo.equals(tradeNo)) return t.lklOrderNo;
        }
        return null;
    }

    /** The merchant passed the face check; open: D0 also turned on (settlement model AMOUNT). */
    public static void faceChecked(String shopNo, boolean open) {
        StubServer server = StubServer.ensureStarted();
        synchronized (server) {
            Merchants.Merchant m = server.merchants.byShop(shopNo);
            m.faceAuth = true;
            if (open) {
                m.openStatus = "OPEN";
                m.settleMode = "AMOUNT";
            }
        }
    }
}
