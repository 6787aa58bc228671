/*
 * Keeps one account's monthly movement as text ready to write. Its double setters round to cents,
 * and its Dbl getters parse the text back. fixarMovimentoContabil derives balances and natures
 * from raw credit and debit totals, and acumular folds a second movement into the first through
 * it. Both static methods write into the object passed in rather than returning a new one.
 */
package syriria.ppl.xml;

import java.util.Locale;

/**
 * Movement of an account in the month: opening balance and nature, debits, credits, final balance
 * and nature. Values are kept as the text written to the XML (two decimals, dot separator).
 */
public class MovimentoContabil_ implements Cloneable {

    private String SaldoInicial = "0.00";
    private String NatInicial = "D";
    private String MovimentoDebito = "0.00";
    private String MovimentoCredito = "0.00";
    private String SaldoFinal = "0.00";
    private String NatFinal = "D";

    private static String fmt(double v) {
        // Rounds to cents, then formats with Locale.US for a dot separator: 10.006 becomes 1000.6,
        // rounds to 1001 and prints as 10.01; -0.004 rounds to 0 and prints as 0.00.
        return String.format(Locale.US, "%.2f", Math.round(v * 100.0) / 100.0);
    }

    private static double dbl(String s) {
        // Null or blank text reads as 0; other text is trimmed and parsed, and non-numeric text
        // throws NumberFormatException.
        return s == null || s.trim().isEmpty() ? 0.0 : Double.parseDouble(s.trim());
    }

    public String getSaldoInicial() {
        return SaldoInicial;
    }

    public void setSaldoInicial(String SaldoInicial) {
        this.SaldoInicial = SaldoInicial;
    }

    public void setSaldoInicial(double SaldoInicial) {
        this.SaldoInicial = fmt(SaldoInicial);
    }

    public double getSaldoInicialDbl() {
        return dbl(SaldoInicial);
    }

    public String getNatInicial() {
        return NatInicial;
    }

    public void setNatInicial(String NatInicial) {
        this.NatInicial = NatInicial;
    }

    public String getMovimentoDebito() {
        return MovimentoDebito;
    }

    public void setMovimentoDebito(String MovimentoDebito) {
        this.MovimentoDebito = MovimentoDebito;
    }

    public void setMovimentoDebito(double MovimentoDebito) {
        this.MovimentoDebito = fmt(MovimentoDebito);
    }

    public double getMovimentoDebitoDbl() {
        return dbl(MovimentoDebito);
    }

    public String getMovimentoCredito() {
        return MovimentoCredito;
    }

    public void setMovimentoCredito(String MovimentoCredito) {
        this.MovimentoCredito = MovimentoCredito;
    }

    public void setMovimentoCredito(double MovimentoCredito) {
        this.MovimentoCredito = fmt(MovimentoCredito);
    }

    public double getMovimentoCreditoDbl() {
        return dbl(MovimentoCredito);
    }

    public String getSaldoFinal() {
        return SaldoFinal;
    }

    public void setSaldoFinal(String SaldoFinal) {
        this.SaldoFinal = SaldoFinal;
    }

    public void setSaldoFinal(double SaldoFinal) {
        this.SaldoFinal = fmt(SaldoFinal);
    }

    public double getSaldoFinalDbl() {
        return dbl(SaldoFinal);
    }

    public String getNatFinal() {
        return NatFinal;
    }

    public void setNatFinal(String NatFinal) {
        this.NatFinal = NatFinal;
    }

    public MovimentoContabil_ clonar() {
        try {
            // The class implements Cloneable, so clone does not throw here; the copy is shallow,
            // and since every field is an immutable String the copy is independent.
            return (MovimentoContabil_) clone();
        } catch (CloneNotSupportedException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Fills m from opening credit/debit, month credit/debit and the opening nature (true = C).
     * Balances are made positive by flipping the nature. Returns false when everything is zero.
     */
    public static boolean fixarMovimentoContabil(MovimentoContabil_ m, double vlCreditoInicial, double vlDebitoInicial, double vlCredito, double vlDebito, boolean natCredito) {
        m.setMovimentoCredito(vlCredito);
        m.setMovimentoDebito(vlDebito);
        // With natCredito true, opening credit 100 and debit 30, and a month's credit of 20 and
        // debit of 200, the opening is 70 C and the final balance is 70 + 20 - 200 = -110, which
        // becomes 110 D below.
        double saldoInicial = natCredito ? vlCreditoInicial - vlDebitoInicial : vlDebitoInicial - vlCreditoInicial;
        double saldoFinal = saldoInicial + (natCredito ? vlCredito - vlDebito : vlDebito - vlCredito);
        // With debit nature, opening credit 50 and debit 20, the opening is -30; both balances and
        // the nature flip, so a month debit of 10 yields opening 30 C and final 20 C.
        if (saldoInicial < 0) {
            saldoInicial = -saldoInicial;
            saldoFinal = -saldoFinal;
            natCredito = !natCredito;
        }
        m.setNatInicial(natCredito ? "C" : "D");
        m.setSaldoInicial(saldoInicial);
        if (saldoFinal < 0) {
            saldoFinal = -saldoFinal;
            m.setNatFinal(natCredito ? "D" : "C");
        } else {
            m.setNatFinal(natCredito ? "C" : "D");
        }
        m.setSaldoFinal(saldoFinal);
        // Opening credit and debit of 40 each with no movement give zero balances and return
        // false.
        return saldoFinal != 0 || saldoInicial != 0 || vlCredito != 0 || vlDebito != 0;
    }

    /**
     * Adds m2 into m1: opening balances are summed by nature, debits and credits added, and the
     * final balance recomputed. Returns what fixarMovimentoContabil returns for the sum.
     */
    public static boolean acumular(MovimentoContabil_ m1, MovimentoContabil_ m2) {
        // Signed sum: credit counts as positive and any nature other than C as negative, so m1 at
        // 100 C plus m2 at 30 D gives 70, passed on as an opening credit of 70.
        double ini = (m1.getNatInicial().equals("C") ? 1 : -1) * m1.getSaldoInicialDbl()
                + (m2.getNatInicial().equals("C") ? 1 : -1) * m2.getSaldoInicialDbl();
        // An exactly zero sum keeps m1's opening nature. Only m1 is changed, and both natures must
        // be non-null.
        boolean credito = ini >= 0 ? m1.getNatInicial().equals("C") || ini > 0 : false;
        return fixarMovimentoContabil(m1, ini > 0 ? ini : 0, ini < 0 ? -ini : 0,
                m1.getMovimentoCreditoDbl() + m2.getMovimentoCreditoDbl(),
                m1.getMovimentoDebitoDbl() + m2.getMovimentoDebitoDbl(), credito);
    }
}
