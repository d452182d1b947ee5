package it.fensavo.gocard.model;

import com.orhanobut.logger.Logger;
import com.pixplicity.easyprefs.library.Prefs;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import it.fensavo.gocard.R;
import it.fensavo.gocard.utility.Utils;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Realm-stored record of a single transaction, with operator, shop, terminal, convention, meal and
 * card details kept on it. guid is the primary key.
 */
public class Transaction extends RealmObject {

    /**
     * Realm allows only one object per guid, so the guid format decides which transactions can
     * coexist.
     */
    @PrimaryKey
    public String guid;                 // GUID
    public String parent_guid;          // GUID della transazione che ha originato quella corrente (esempio: per uno storno)
    public boolean sync;                // Flag "da spedire al server"
    public String shop_code;            // Codice negozio
    public String terminal_code;        // Codice terminale
    public Date datetime;               // Data/Ora
    public int transaction_type_id;     // ID del tipo di transazione
    public RealmList<TransItem> items;  // Items della transazione
    /**
     * getTotal reads this only when transaction_type_id is 4. It is the only thing that decides
     * whether a reversal sums its items or falls back to amount.
     */
    public int parent_transaction_type_id; // ID del tipo di transazione originale (nei casi di storno)
    public float meal_due_amount;        // Quota pasto
    public Integer user_id;             // ID dell'operatore che ha fatto la transazione
    public String user_code;            // Codice dell'operatore che ha fatto la transazione
    public String user_opcode;          // Badge originale dell'operatore che ha fatto la transazione
    public String user_name;            // Nome dell'operatore che ha fatto la transazione
    public String user_surname;         // Cognome dell'operatore che ha fatto la transazione
    public String user_email;           // Email dell'operatore che ha fatto la transazione
    public int shop_id;                 // ID del negozio
    public String shop_name;            // Nome del negozio
    public String role_code;            // Codice del ruolo dell'operatore o null/empty nel caso di accesso con badge generici convenzione e pasto
    public String role_name;            // Nome del ruolo dell'operatore o empty nel caso di accesso con badge generici convenzione e pasto
    public Integer role_id;             // ID del ruolo dell'operatore o null nel caso di accesso con badge generici convenzione e pasto
    public Integer terminal_id;         // ID del terminale
    public String terminal_name;        // Nome del terminale
    public String terminal_udid;
    public Integer convention_id;       // Identificativo della convenzione utilizzata
    public String convention_code;      // Codice (esterno) della convenzione utilizzata
    public String convention_name;      // Nome della convenzione utilizzata
    public float convention_value;       // Valore della convenzione utilizzata al momento della transazione
    public Integer meal;                // ID pasto (null in caso di accesso con badge convenzione o badge generico convenzione)
    public String meal_code;            // Codice pasto (null in caso di accesso con badge convenzione o badge generico pasto)
    public String meal_name;            // Nome pasto (null in caso di accesso con badge convenzione o badge generico pasto)
    public float meal_value;             // Valore del pasto alla data del sistema
    public String card_number;          // Numero di serie (card_code) della carta (null in caso di transazioni UBER o storno UBER)
    public String original_card_number; // Numero di serie (card_code) originale della carta in caso di associazioni
    public String card_description;     // Descrizione della carta
    public float amount;                 // Importo
    public float cash_amount;            // Importo ricarica con contanti
    public float ticket_amount;          // Importo ricarica con buoni
    public float bonus_amount;           // Importo omaggio
    public float balance_before;         // Credito della carta prima della transazione
    public float balance_after;          // Credito residuo della carta dopo la transazione
    public boolean demo;                // Transazione effettuata in modalità dimostrativa

    // Flag se stampare il valore della convenzione sullo scontrino
    public boolean print_convention_value;

    // Flag se stampare il valore del pasto sullo scontrino
    public boolean print_meal_value;

    // Flag per attivare la stampa di un quarto sullo scontrino di pagamento
    public boolean extra_for_billing;

    /**
     * Realm needs a public no-argument constructor. This one leaves guid, shop code and terminal
     * code null. The demo flag is read from preferences only at creation time and is never
     * refreshed afterwards.
     */
    public Transaction() {
        setMeal_due_amount(0);
        setConvention_value(0);
        setPrint_convention_value(false);
        setPrint_meal_value(false);
        setExtra_for_billing(false);
        setDatetime(new Date());
        setSync(false);

        // Check for demo mode
        setDemo(Prefs.getBoolean("key_demo_mode", false));
    }

    /**
     * Sets the time, the shop code and the terminal code before the guid is derived from them.
     * Sync starts false here as in the no-argument constructor.
     */
    public Transaction(String shopCode, String terminalCode, int transactionTypeId) {
        setMeal_due_amount(0);
        setConvention_value(0);
        setPrint_convention_value(false);
        setPrint_meal_value(false);
        setExtra_for_billing(false);
        setDatetime(new Date());
        setSync(false);

        // Set proper data
        setShop_code(shopCode);
        setTerminal_code(terminalCode);
        // The primary key joins shop code, terminal code and the creation time to the millisecond,
        // separated by dashes. This line must run after setDatetime, setShop_code and
        // setTerminal_code above, because the key is read back from those fields. Two transactions
        // built for the same shop and terminal in the same millisecond get the same key. A null
        // code is written into the key as the text "null".
        setGuid(getShop_code() + "-" + getTerminal_code() + "-" + getDatetimeStringMillis());
        setTransaction_type_id(transactionTypeId);

        // Check for demo mode
        setDemo(Prefs.getBoolean("key_demo_mode", false));
    }

    public Date getDatetime() {
        return datetime;
    }

    /**
     * Both constructors set datetime. After setDatetime(null), this getter and the other
     * formatting getters throw instead of returning text.
     */
    public String getDatetimeString() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(datetime);
    }

    public String getForamttedDatetimeString() {
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        return format.format(datetime);
    }

    public String getDatetimeStringMillis() {
        // "SSSS" pads the millisecond field to four digits, so 42 ms is written as "0042". For
        // four-digit years the timestamp is always 18 digits long, and the key built from it sorts
        // in time order within one shop and terminal.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSSS");
        return format.format(datetime);
    }

    public void setDatetime(Date datetime) {
        this.datetime = datetime;
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the device's default time zone. If the input is null or
     * malformed, the exception is logged and datetime keeps its previous value.
     */
    public void setDatetimeString(String datetime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            this.datetime = format.parse(datetime);
        } catch (Exception e) {
            Logger.e(e,null);
        }
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String generateNewGuid() {
        // Rebuilds the key from the current shop, terminal and datetime and overwrites any
        // previous guid. The no-argument constructor leaves guid null, so call this once those
        // fields are set. Calling it again without changing datetime returns the same key.
        guid = getShop_code() + "-" + getTerminal_code() + "-" + getDatetimeStringMillis();
        return guid;
    }

    public String getParent_guid() {
        return parent_guid;
    }

    public void setParent_guid(String parent_guid) {
        this.parent_guid = parent_guid;
    }

    public RealmList<TransItem> getItems() {
        return items;
    }

    public void setItems(RealmList<TransItem> items) {
        this.items = items;
    }

    public boolean isSync() {
        return sync;
    }

    public void setSync(boolean sync) {
        this.sync = sync;
    }

    public int getTransaction_type_id() {
        return transaction_type_id;
    }

    public void setTransaction_type_id(int transaction_type_id) {
        this.transaction_type_id = transaction_type_id;
    }

    public int getParent_transaction_type_id() {
        return parent_transaction_type_id;
    }

    public void setParent_transaction_type_id(int parent_transaction_type_id) {
        this.parent_transaction_type_id = parent_transaction_type_id;
    }

    /**
     * Only ids 1 to 4 have a label. Any other id yields an empty string, not null.
     */
    public String getTransaction_type_name() {
        String res = "";
        switch (transaction_type_id) {
            case 1:
                res = Utils.getString(R.string.payment);
                break;
            case 2:
                res = Utils.getString(R.string.recharge_with_cash);
                break;
            case 3:
                res = Utils.getString(R.string.recharge_with_ticket);
                break;
            case 4:
                res = Utils.getString(R.string.revert);
                break;
        }

        return res;
    }

    /**
     * Payments (type 1), and reversals whose parent is a payment, sum the item prices. Every other
     * type, including reversals of recharges, returns amount. Null or empty items give 0 on the
     * summing path. Sums are kept in float, and rounding to cents happens only when the value is
     * formatted.
     */
    public float getTotal() {
        float total = 0;

        // Pagamento (1) o storno (4) di un pagamento: somma degli items
        if (transaction_type_id == 1 ||
                (transaction_type_id == 4 &&
                        parent_transaction_type_id == 1)) {
            if (items != null && !items.isEmpty()) {
                for (TransItem item : items) {
                    // With extra_for_billing set, every item except id 9999 is skipped, so the
                    // total covers only the 9999 items. Without the flag, every item is added.
                    if (item.getId() != 9999 && isExtra_for_billing()) {

                        // Con extra_for_billing si considera solo la voce 9999
                        continue;
                    }
                    total += item.getPrice();
                }
            }
        } else {
            total = amount;
        }

        return total;
    }

    /**
     * Widens the float total and formats it in the Italian currency style, with a comma as the
     * decimal separator, two decimals and the euro symbol. For example, 12.5 is shown as 12,50
     * with the € sign.
     */
    public String getEuroTotal() {
        double total = getTotal();
        return NumberFormat.getCurrencyInstance(new Locale("it", "IT")).format(total);
    }

    /**
     * Uses the same item filter as getTotal but applies it whatever the transaction type. A
     * recharge therefore still sums its items here instead of returning amount. Null or empty
     * items give 0.
     */
    public float getExtraTotal() {
        float extra_total = 0;

        if (items != null && !items.isEmpty()) {
            for (TransItem item : items) {
                if (item.getId() != 9999 && isExtra_for_billing()) {

                    // Con extra_for_billing si considera solo la voce 9999
                    continue;
                }
                extra_total += item.getPrice();
            }
        }

        return extra_total;
    }

    /**
     * Formats the result of getExtraTotal in the same Italian currency style as getEuroTotal.
     */
    public String getEuroExtraTotal() {
        double extra_total = getExtraTotal();
        return NumberFormat.getCurrencyInstance(new Locale("it", "IT")).format(extra_total);
    }

    public float getMeal_due_amount() {
        return meal_due_amount;
    }

    public void setMeal_due_amount(float meal_due_amount) {
        this.meal_due_amount = meal_due_amount;
    }

    public Integer getUser_id() {
        return user_id;
    }

    public void setUser_id(Integer user_id) {
        this.user_id = user_id;
    }

    public String getUser_code() {
        return user_code;
    }

    public void setUser_code(String user_code) {
        this.user_code = user_code;
    }

    public String getUser_opcode() {
        return user_opcode;
    }

    public void setUser_opcode(String user_opcode) {
        this.user_opcode = user_opcode;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_surname() {
        return user_surname;
    }

    public void setUser_surname(String user_surname) {
        this.user_surname = user_surname;
    }

    public String getUser_email() {
        return user_email;
    }

    public void setUser_email(String user_email) {
        this.user_email = user_email;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public Integer getTerminal_id() {
        return terminal_id;
    }

    public void setTerminal_id(Integer terminal_id) {
        this.terminal_id = terminal_id;
    }

    public String getTerminal_udid() {
        return terminal_udid;
    }

    public void setTerminal_udid(String terminal_udid) {
        this.terminal_udid = terminal_udid;
    }

    public String getTerminal_name() {
        return terminal_name;
    }

    public void setTerminal_name(String terminal_name) {
        this.terminal_name = terminal_name;
    }

    public Integer getRole_id() {
        return role_id;
    }

    public void setRole_id(Integer role_id) {
        this.role_id = role_id;
    }

    public String getRole_code() {
        return role_code;
    }

    public void setRole_code(String role_code) {
        this.role_code = role_code;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public Integer getConvention_id() {
        return convention_id;
    }

    public void setConvention_id(Integer convention_id) {
        this.convention_id = convention_id;
    }

    public String getConvention_name() {
        return convention_name;
    }

    public void setConvention_name(String convention_name) {
        this.convention_name = convention_name;
    }

    public String getConvention_code() {
        return convention_code;
    }

    public void setConvention_code(String convention_code) {
        this.convention_code = convention_code;
    }

    public float getConvention_value() {
        return convention_value;
    }

    public void setConvention_value(float convention_value) {
        this.convention_value = convention_value;
    }

    public String getCard_number() {
        return card_number;
    }

    public void setCard_number(String card_number) {
        this.card_number = card_number;
    }

    public String getOriginal_card_number() {
        return original_card_number;
    }

    public void setOriginal_card_number(String original_card_number) {
        this.original_card_number = original_card_number;
    }

    public String getCard_description() {
        return card_description;
    }

    public void setCard_description(String card_description) {
        this.card_description = card_description;
    }

    public Integer getMeal() {
        return meal;
    }

    public void setMeal(Integer meal) {
        this.meal = meal;
    }

    public String getMeal_code() {
        return meal_code;
    }

    public void setMeal_code(String meal_code) {
        this.meal_code = meal_code;
    }

    public String getMeal_name() {
        return meal_name;
    }

    public void setMeal_name(String meal_name) {
        this.meal_name = meal_name;
    }

    public float getMeal_value() {
        return meal_value;
    }

    public void setMeal_value(float meal_value) {
        this.meal_value = meal_value;
    }

    public int getShop_id() {
        return shop_id;
    }

    public void setShop_id(int shop_id) {
        this.shop_id = shop_id;
    }

    public String getShop_code() {
        return shop_code;
    }

    public void setShop_code(String shop_code) {
        this.shop_code = shop_code;
    }

    public String getTerminal_code() {
        return terminal_code;
    }

    public void setTerminal_code(String terminal_code) {
        this.terminal_code = terminal_code;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public float getCash_amount() {
        return cash_amount;
    }

    public void setCash_amount(float cash_amount) {
        this.cash_amount = cash_amount;
    }

    public float getTicket_amount() {
        return ticket_amount;
    }

    public void setTicket_amount(float ticket_amount) {
        this.ticket_amount = ticket_amount;
    }

    public float getBonus_amount() {
        return bonus_amount;
    }

    public void setBonus_amount(float bonus_amount) {
        this.bonus_amount = bonus_amount;
    }

    public float getBalance_before() {
        return balance_before;
    }

    public void setBalance_before(float balance_before) {
        this.balance_before = balance_before;
    }

    public float getBalance_after() {
        return balance_after;
    }

    public void setBalance_after(float balance_after) {
        this.balance_after = balance_after;
    }

    public boolean isDemo() {
        return demo;
    }

    public void setDemo(boolean demo) {
        this.demo = demo;
    }

    public boolean isPrint_convention_value() {
        return print_convention_value;
    }

    public void setPrint_convention_value(boolean print_convention_value) {
        this.print_convention_value = print_convention_value;
    }

    public boolean isPrint_meal_value() {
        return print_meal_value;
    }

    public void setPrint_meal_value(boolean print_meal_value) {
        this.print_meal_value = print_meal_value;
    }

    public boolean isExtra_for_billing() {
        return extra_for_billing;
    }

    public void setExtra_for_billing(boolean extra_for_billing) {
        this.extra_for_billing = extra_for_billing;
    }

    public String toJson() {
        return Utils.toJson(this);
    }
}
