/*
 * Plain holder for what one reply carries. No constructor fills a list, so every field stays null
 * unless the reply set it, and callers must check a list for null before iterating it. The getters
 * only read the public fields, which callers can also assign directly.
 */
package it.fensavo.gocard.model;

import java.util.List;

/**
 * The "data" part of a back-end reply: each call fills only the part it returns. The local web
 * server puts its HTML answer in message.
 */
public class Data {

    public User user;
    public Terminal terminal;
    public Shop shop;
    /**
     * The field names are the JSON keys once the holder is serialized through
     * GoCardResponse.toJson, so renaming a field changes its key.
     */
    public List<BosData> bos_data;
    public List<Article> articles;
    public List<Meal> meals;
    public List<Wallet> wallets;
    public List<Card> cards;
    public List<DecodeBadge> decode_badges;
    public List<TranscodingRule> transcoding_rules;
    public List<ButtonCard> button_cards;
    public List<CardBlacklist> cards_blacklist;
    public List<Transaction> transactions;
    public String message;

    public Data() {
    }

    /**
     * Only message is set, and every list and object stays null.
     */
    public Data(String message) {
        this.message = message;
    }

    public User getUser() {
        return user;
    }

    public Terminal getTerminal() {
        return terminal;
    }

    public Shop getShop() {
        return shop;
    }

    public List<BosData> getBos_data() {
        return bos_data;
    }

    public List<Article> getArticles() {
        return articles;
    }

    public List<Meal> getMeals() {
        return meals;
    }

    public List<Wallet> getWallets() {
        return wallets;
    }

    public List<Card> getCards() {
        return cards;
    }

    public List<DecodeBadge> getDecode_badges() {
        return decode_badges;
    }

    public List<TranscodingRule> getTranscoding_rules() {
        return transcoding_rules;
    }

    public List<ButtonCard> getButton_cards() {
        return button_cards;
    }

    public List<CardBlacklist> getCards_blacklist() {
        return cards_blacklist;
    }

    public List<Transaction> getTransactions() {
        return transactions;
    }
}
