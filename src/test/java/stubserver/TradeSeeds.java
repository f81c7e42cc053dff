package stubserver;

import java.util.Date;

/**
 * States that the trade, account-book and fund-pack tests start from, which a tester reaches on
 * other screens (the refund-password and face-check screens have tests of their own).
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
        return trade(tradeNo).lklOrderNo;
    }

    /** The wallet's order number of a paid trade. */
    public static String weOrderNo(String tradeNo) {
        return trade(tradeNo).weOrderNo;
    }

    private static Trades.Trade trade(String tradeNo) {
        StubServer server = StubServer.ensureStarted();
        synchronized (server) {
            for (Trades.Trade t : server.trades.records) if (t.tradeNo.equals(tradeNo)) return t;
        }
        return null;
    }

    /** count paid trades whose reference numbers end in the same four digits (as a busy shop's come to). */
    public static void paidTradesEnding(String shopNo, int count, String ending) {
        StubServer server = StubServer.ensureStarted();
        synchronized (server) {
            for (int i = 0; i < count; i++) {
                trade(server.seedPaidTrade(shopNo, 100 + i, "WECHAT")).sRefNo = String.format("%08d", i) + ending;
            }
        }
    }

    /** count withdrawals of 10.00 yuan, one a day before today (today allows only five). */
    public static void pastWithdrawals(String shopNo, int count) {
        StubServer server = StubServer.ensureStarted();
        synchronized (server) {
            Merchants.Merchant m = server.merchants.byShop(shopNo);
            for (int i = count; i > 0; i--) {
                Purse.Transfer t = new Purse.Transfer();
                t.id = "P" + shopNo + i;
                t.shopNo = shopNo;
                t.accountNo = m.accountNo;
                t.accountName = m.accountName;
                t.bankCode = m.bankCode;
                t.amount = 1000;
                t.fee = Purse.fee(1000);
                t.time = new Date(System.currentTimeMillis() - i * 86400000L);
                server.purse.transfers.add(t);
            }
        }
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
