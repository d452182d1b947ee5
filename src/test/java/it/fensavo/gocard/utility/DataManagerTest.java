/*
 * Checks DataManager directly on the database that freshDatabase fills before every test: a logged
 * user, shop S01, terminal T01 with udid U1, a badge-decoding rule, a role transcoding, one
 * wallet, three cards and one blacklisted card. Each test then calls DataManager methods and
 * asserts on what they return or on the stored rows. Several tests first make a card current with
 * checkCard(decodeBadge(...)), because saving and reverting transactions act on the current card
 * and its wallet. Dates are built around the current time, so "today" filters hold whenever the
 * tests run.
 */
package it.fensavo.gocard.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import io.realm.RealmList;

import it.fensavo.gocard.AppHarness;
import it.fensavo.gocard.model.BosData;
import it.fensavo.gocard.model.Card;
import it.fensavo.gocard.model.CardBlacklist;
import it.fensavo.gocard.model.DecodeBadge;
import it.fensavo.gocard.model.Filter;
import it.fensavo.gocard.model.Shop;
import it.fensavo.gocard.model.Terminal;
import it.fensavo.gocard.model.TransItem;
import it.fensavo.gocard.model.Transaction;
import it.fensavo.gocard.model.TranscodingRule;
import it.fensavo.gocard.model.User;
import it.fensavo.gocard.model.Wallet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** DataManager's rules on a fresh database: one shop, terminal T01, role 01 with a badge rule. */
public class DataManagerTest extends AppHarness {

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000; the tests subtract 2 or 3 days of
     * it to land outside today.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    private DataManager dm;

    @Before
    public void freshDatabase() throws Exception {
        dm = DataManager.getInstance();

        User user = new User();
        user.id = 1;
        user.name = "Mario";
        // User, shop and terminal are saved first, since saveTransaction later copies the user
        // name and terminal udid from them.
        dm.saveLoggedUser(user);
        Shop shop = new Shop();
        shop.id = 1;
        shop.code = "S01";
        shop.operator_code = "OP1";
        dm.saveCurrentShop(shop);
        Terminal terminal = new Terminal();
        terminal.id = 1;
        terminal.code = "T01";
        terminal.udid = "U1";
        dm.saveCurrentTerminal(terminal);

        // Only role 01 gets data for this terminal, so a badge decoding to another role is refused
        // until more data is saved.
        dm.saveBosDataList(Collections.singletonList(bosData("B1", "01")));

        // 10 characters: role at 1-2, card number at 5-10
        DecodeBadge rule = new DecodeBadge();
        rule.id = 1;
        rule.length = 10;
        rule.role_start_position = 1;
        rule.role_length = 2;
        rule.card_number_start_position = 5;
        rule.card_number_length = 6;
        // Positions are 1-based: "0199000123" gives role "01", skips "99" and takes "000123" as
        // the card number.
        dm.saveDecodeBadgeList(Collections.singletonList(rule));
        TranscodingRule transcoding = new TranscodingRule();
        transcoding.id = 1;
        transcoding.original_code = "91";
        transcoding.transcoded_code = "01";
        // A badge role "91" is read as role "01".
        dm.saveTranscodingRuleList(Collections.singletonList(transcoding));

        Wallet wallet = new Wallet();
        wallet.id = 1;
        wallet.ticket_balance = 5;
        wallet.cash_balance = 3;
        wallet.bonus_balance = 1;
        // Wallet 1 holds 5 + 3 + 1 = 9 in all, the balance the revert test compares with a 50
        // recharge.
        dm.saveWallets(Collections.singletonList(wallet));
        Card verdi = card("01", "000124", "Verdi Anna", 2);   // wallet 2 is not stored: its balances are its own
        verdi.ticket_balance = 5;
        verdi.bonus_balance = 2;
        // Cards 01000123 and 01000124 share role 01; the guest card 20000200 is the only one of
        // role 20.
        dm.saveCards(Arrays.asList(card("01", "000123", "Rossi Mario", 1), verdi, card("20", "000200", "Ospite", 3)));
        CardBlacklist blacklisted = new CardBlacklist();
        blacklisted.role_code = "01";
        blacklisted.card_number = "000999";
        blacklisted.unique_card_number = "01000999";
        // 01000999 is the card that checkCard must refuse as blacklisted.
        dm.saveSingleCardBlackList(blacklisted);
    }

    private static BosData bosData(String guid, String role) {
        BosData bos = new BosData();
        bos.guid = guid;
        bos.role_code = bos.role_code_badge = role;
        // Terminal and operator match those saved above, and the validity window covers the whole
        // day from 2020 to 2099, so the data applies whenever the tests run.
        bos.terminal_code = "T01";
        bos.operator_code = "OP1";
        bos.validity_start_date = "2020-01-01";
        bos.validity_end_date = "2099-12-31";
        bos.validity_start_time = "00:00:00";
        bos.validity_end_time = "23:59:59";
        bos.validity_days = "1111111";
        return bos;
    }

    private static Card card(String role, String number, String description, int walletId) {
        // The unique card number is role then number, e.g. "01" + "000123" = "01000123".
        Card card = new Card(role, number, role + number);
        card.description = description;
        card.wallet_id = walletId;
        return card;
    }

    private static Transaction transaction(String guid, int type, float amount, String cardNumber, String udid, Date datetime) {
        Transaction t = new Transaction("S01", "T01", type);
        t.setGuid(guid);
        t.setAmount(amount);
        t.setCard_number(cardNumber);
        // Every helper transaction has role 01, so role filters cannot tell them apart; terminal,
        // type, card and date do.
        t.setRole_code("01");
        t.setTerminal_udid(udid);
        t.setDatetime(datetime);
        return t;
    }

    private static List<String> guids(List<Transaction> transactions) {
        List<String> guids = new ArrayList<>();
        for (Transaction t : transactions) guids.add(t.getGuid());
        // Sorting makes the comparisons independent of the order the list is returned in.
        Collections.sort(guids);
        return guids;
    }

    @Test
    public void decodeBadgeCutsRoleAndCardNumberByTheRuleOfItsLength() {
        Card card = dm.decodeBadge("0199000123");
        assertEquals("01", card.getRole_code());
        assertEquals("000123", card.getCard_number());
        assertEquals("01000123", card.getUnique_card_number());
        assertEquals("0199000123", card.getOriginal_card_number());

        // the role read from the badge is transcoded first
        assertEquals("01", dm.decodeBadge("9199000123").getRole_code());
        // Transcoding maps only known codes; "55" has no rule and comes back unchanged.
        assertEquals("01", dm.transcodeRoleCode("91"));
        assertEquals("55", dm.transcodeRoleCode("55"));

        // Eight characters have no rule, since the only rule is for ten.
        assertNull(dm.decodeBadge("01990001"));     // no rule of that length
        assertNull(dm.decodeBadge("0299000123"));   // role without data for this terminal
    }

    @Test
    public void checkCardMakesAGoodCardCurrentAndRefusesBlacklistedOrUnknownCards() {
        assertTrue(dm.checkCard(dm.decodeBadge("0199000123")));
        Card current = dm.getCurrentCard();
        assertEquals("01000123", current.getUnique_card_number());
        // The cash balance 3 comes from wallet 1, not from the card itself.
        assertEquals(3f, current.getCash_balance(), 0.001);   // balances from its wallet
        assertEquals("B1", dm.getCurrentBosData().getGuid());

        // The blacklisted card is refused with a toast, and the current card stays the last
        // accepted one.
        assertFalse(dm.checkCard(new Card("01", "000999", "0199000999")));
        assertEquals("Carta in blacklist!", ShadowToast.getTextOfLatestToast());
        assertFalse(dm.checkCard(new Card("07", "000123", "0799000123")));
        assertFalse(dm.checkCard(null));
        assertEquals("01000123", dm.getCurrentCard().getUnique_card_number());

        dm.saveBosDataList(Arrays.asList(bosData("B1", "01"), bosData("B2", "20")));
        // After a role 20 entry is saved, the guest card passes and its own data B2 replaces B1 as
        // current.
        assertTrue(dm.checkCard(new Card("20", "000200", "2099000200")));   // another role: its data alone is current
        assertEquals("B2", dm.getCurrentBosData().getGuid());
    }

    @Test
    public void saveTransactionChargesTicketThenCashThenBonusAndRechargesPayTheDebtFirst() {
        dm.checkCard(dm.decodeBadge("0199000123"));
        Transaction payment = new Transaction("S01", "T01", 1);
        payment.setGuid("P1");
        RealmList<TransItem> items = new RealmList<>();
        // The two items total 12 against the wallet's 5 ticket, 3 cash and 1 bonus.
        for (float price : new float[]{7f, 5f}) {
            TransItem item = new TransItem();
            item.setPrice(price);
            items.add(item);
        }
        payment.setItems(items);
        dm.saveTransaction(payment);

        Wallet wallet = dm.getWallet(1);
        assertEquals(0f, wallet.getTicket_balance(), 0.001);
        assertEquals(0f, wallet.getCash_balance(), 0.001);
        // 12 takes ticket 5 → 0, leaving 7; cash 3 → 0, leaving 4; bonus 1 → -3.
        assertEquals(-3f, wallet.getBonus_balance(), 0.001);
        Transaction saved = dm.getTransaction("P1");
        assertEquals("Mario", saved.getUser_name());
        assertEquals("U1", saved.getTerminal_udid());
        assertEquals("01", saved.getRole_code());
        // Item guids are the transaction guid plus a 1-based index, so the second item of P1 is
        // "P1-2".
        assertEquals("P1-2", saved.getItems().get(1).getGuid());

        Transaction recharge = new Transaction("S01", "T01", 2);
        recharge.setGuid("R1");
        recharge.setAmount(10);
        dm.saveTransaction(recharge);
        assertEquals(0f, dm.getWallet(1).getBonus_balance(), 0.001);
        // The 10 recharge first clears the bonus debt of 3, and the remaining 7 goes to cash.
        assertEquals(7f, dm.getWallet(1).getCash_balance(), 0.001);
        assertEquals(7f, dm.getCurrentCard().getBalance(), 0.001);

        // a card with no wallet: a cash recharge keeps its ticket and bonus balances
        dm.checkCard(dm.decodeBadge("0199000124"));
        recharge = new Transaction("S01", "T01", 2);
        recharge.setGuid("R2");
        recharge.setAmount(10);
        dm.saveTransaction(recharge);
        Card verdi = dm.getCurrentCard();
        assertEquals(10f, verdi.getCash_balance(), 0.001);
        assertEquals(5f, verdi.getTicket_balance(), 0.001);
        assertEquals(2f, verdi.getBonus_balance(), 0.001);
    }

    @Test
    public void onlyTodaysUnrevertedTransactionsThatTheBalanceCoversCanBeReverted() {
        dm.checkCard(dm.decodeBadge("0199000123"));
        Date now = new Date();
        dm.saveTransactions(Arrays.asList(transaction("P1", 1, 4, "000123", "U1", now),
                transaction("R1", 2, 50, "000123", "U1", now),
                transaction("OLD", 1, 4, "000123", "U1", new Date(now.getTime() - 2 * DAY))));

        assertTrue(dm.canRevertTransaction(dm.getTransaction("P1")));
        // The recharge of 50 cannot be reverted because the card's balance of 9 would not cover
        // taking it back.
        assertFalse(dm.canRevertTransaction(dm.getTransaction("R1")));    // balance 9 < 50
        // A payment from two days ago is outside today and cannot be reverted.
        assertFalse(dm.canRevertTransaction(dm.getTransaction("OLD")));
        dm.saveTransactions(Collections.singletonList(transaction("R9", 2, 5, "000777", "U1", now)));
        assertFalse(dm.canRevertTransaction(dm.getTransaction("R9")));   // its card is not stored

        // A detached copy of P1 is passed in, and saveRevertTransaction fills it in as the
        // reversal.
        Transaction reversal = dm.getDefaultDbInstance().copyFromRealm(dm.getTransaction("P1"));
        dm.saveRevertTransaction(reversal);
        // The reversal gets its own guid and type 4 and keeps P1 as its parent.
        assertEquals("P1", reversal.getParent_guid());
        assertEquals(4, dm.getTransaction(reversal.getGuid()).getTransaction_type_id());
        // Once reverted, P1 cannot be reverted again, and neither can its reversal.
        assertFalse(dm.canRevertTransaction(dm.getTransaction("P1")));
        assertFalse(dm.canRevertTransaction(dm.getTransaction(reversal.getGuid())));
    }

    @Test
    public void getTransactionListKeepsTodayThisTerminalAndTheFilterFields() {
        Date now = new Date();
        dm.saveTransactions(Arrays.asList(transaction("A", 1, 4, "000123", "U1", now),
                transaction("B", 2, 10, "000124", "U1", now),
                transaction("C", 1, 4, "000123", "U2", now),
                transaction("D", 1, 4, "000123", "U1", new Date(now.getTime() - 2 * DAY))));

        Filter filter = new Filter();
        // An empty filter keeps today's transactions of udid U1: C is from udid U2 and D is two
        // days old.
        assertEquals(Arrays.asList("A", "B"), guids(dm.getTransactionList(filter)));
        filter.setType_id(1);
        assertEquals(Arrays.asList("A"), guids(dm.getTransactionList(filter)));
        filter.setOther_terminals_transcations(true);
        // With other terminals included, C from U2 joins A, still limited to type 1 and today.
        assertEquals(Arrays.asList("A", "C"), guids(dm.getTransactionList(filter)));
        filter.setStart_datetime(new Date(now.getTime() - 3 * DAY));
        // Moving the start three days back brings in D, two days old.
        assertEquals(Arrays.asList("A", "C", "D"), guids(dm.getTransactionList(filter)));
        filter.setType_id(null);
        filter.setCard_number("000124");
        // Clearing the type and setting the card number leaves B, the only transaction of 000124.
        assertEquals(Arrays.asList("B"), guids(dm.getTransactionList(filter)));
        dm.deleteTransaction(dm.getTransaction("B"));
        assertNull(dm.getTransaction("B"));
    }

    @Test
    public void getCardListFiltersByRoleAndByTextInNumberOrDescription() {
        Filter filter = new Filter();
        filter.setRole_code("20");
        assertEquals("20000200", dm.getCardList(filter).get(0).getUnique_card_number());
        assertEquals(1, dm.getCardList(filter).size());

        filter = new Filter();
        filter.setQ("rossi");
        // The search "rossi" finds "Rossi Mario", so the match on the description ignores case.
        assertEquals("01000123", dm.getCardList(filter).get(0).getUnique_card_number());
        assertEquals(1, dm.getCardList(filter).size());
        // "0100012" is part of both 01000123 and 01000124, so two cards match on the number.
        filter.setQ("0100012");
        assertEquals(2, dm.getCardList(filter).size());
        assertEquals(3, dm.getCardList(new Filter()).size());
    }
}
