// Stand-in for Vault's Economy: the stand-in server's one economy, a balance for each player name.
package net.milkbowl.vault.economy;

import java.util.HashMap;
import java.util.Map;

public class Economy {
    private final Map<String, Double> balances = new HashMap<String, Double>();

    /**
     * Adds the amount to the player's balance and prints it, naming the player.
     */
    public void depositPlayer(String playerName, double amount) {
        double balance = getBalance(playerName) + amount;
        balances.put(playerName, balance);
        System.out.println("[" + playerName + "] money +" + amount + ", balance " + balance);
    }

    public double getBalance(String playerName) {
        Double balance = balances.get(playerName);
        return balance == null ? 0 : balance;
    }
}
