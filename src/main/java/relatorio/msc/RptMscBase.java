/*
 * Shared engine of the MSC statements: preencher loads the matrix rows once into movimentos, then
 * calls the subclass's linhas, which reads them through saldo, saldoInicial and movimento. Every
 * read scans the whole list, keeps the rows that confere accepts by account prefix and optional
 * information filter, and adjusts the sign to the prefix's natural side.
 */
package relatorio.msc;

import componente.Acesso;
import componente.Util;

import contabil.Global;

import java.util.ArrayList;
import java.util.List;

import relatorio.RptLista;

/**
 * The statements computed from the MSC files stored for the exercise (CONTABIL_MSC_ARQUIVO,
 * isolated or aggregated) up to the reference month: each row sums, over the accounts of the
 * matrix that start with a prefix (and optionally carry an information value that starts with a
 * given text), the balance at the month or the movement of a range of months, in the accounts'
 * natural sign (debit for classes 1, 3, 5 and 7, credit for 2, 4, 6 and 8).
 */
abstract class RptMscBase extends RptLista {

    protected final int mes;
    protected final boolean isolado;
    /**
     * Starts empty, so every reader returns 0 when loading yields null; preencher replaces the
     * whole list.
     */
    protected List<MovimentoMSC.Movimento> movimentos = new ArrayList<>();

    RptMscBase(Acesso acesso, boolean visualizar, String titulo, String subtitulo, int mes, boolean isolado) {
        super(acesso, visualizar, titulo, subtitulo);
        // The month is clamped to 1..12: 0 becomes 1 and 13 becomes 12.
        this.mes = Math.max(1, Math.min(12, mes));
        this.isolado = isolado;
    }

    /** Loads the matrices and builds the rows with linhas(). */
    protected void preencher() throws Exception {
        List l = new MovimentoMSC(acesso, mes, Global.exercicio).getArquivoMSCAteMes(isolado);
        // A null list keeps the empty one, so the statement still prints, with zeros.
        if (l != null) {
            movimentos = l;
        }
        // linhas runs only after loading, because every reader scans movimentos.
        linhas();
    }

    protected abstract void linhas() throws Exception;

    /** A row of a code, a description and its figures. */
    void add(String codigo, String descricao, double... valores) {
        // Lets the static RptMscDividaLiquida.dividaLiquida write rows through any subclass, with
        // the blank third column the other statements pass to linha.
        linha(codigo, descricao, "", valores);
    }

    private static double valor(String v, String natureza, String conta) {
        double d = Util.extrairDouble(v);
        // The side comes from the first digit of the prefix given by the caller, not from the
        // row's own account; an empty prefix counts as debit.
        boolean devedora = "1357".indexOf(conta.isEmpty() ? '1' : conta.charAt(0)) >= 0;
        // A missing nature, or one on the natural side, keeps the value; the other side negates
        // it. A credit of 50 read for a prefix starting with 1 gives -50.
        return (natureza == null || natureza.isEmpty() || natureza.equals(devedora ? "D" : "C")) ? d : -d;
    }

    private static boolean confere(MovimentoMSC.Movimento m, String prefixo, String info) {
        // Dots are removed, so a dotted account matches a plain prefix such as "6212".
        String conta = Util.extrairStr(m.getContaContabil()).replace(".", "");
        if (!conta.startsWith(prefixo)) {
            return false;
        }
        if (info == null) {
            return true;
        }
        // The split at the first '=' gives the key and the expected start; any key other than NR,
        // ND, FS, FR or PO reads the DC value.
        String[] par = info.split("=", 2);
        String v = par[0].equals("NR") ? m.getValorNR() : par[0].equals("ND") ? m.getValorND() : par[0].equals("FS") ? m.getValorFS()
                : par[0].equals("FR") ? m.getValorFR() : par[0].equals("PO") ? m.getValorPO() : m.getValorDC();
        // Dots are removed from the value too, so "NR=1218" matches a dotted code whose digits
        // begin 1218.
        return Util.extrairStr(v).replace(".", "").startsWith(par[1]);
    }

    /** Balance at the reference month of the accounts starting with prefixo; info "NR=17" etc. or null. */
    protected double saldo(String prefixo, String info) {
        double s = 0;
        for (MovimentoMSC.Movimento m : movimentos) {
            // Rows without a reference month count in every balance; other rows count only in
            // month mes.
            if ((m.getMesReferencia() == null || m.getMesReferencia() == mes) && confere(m, prefixo, info)) {
                s += valor(m.getSaldoFinal(), m.getNatFinal(), prefixo);
            }
        }
        return s;
    }

    /** Balance at the start of the exercise (opening balance of January). */
    protected double saldoInicial(String prefixo, String info) {
        double s = 0;
        for (MovimentoMSC.Movimento m : movimentos) {
            // Only rows of month 1 are read, and rows without a month are left out, unlike in
            // saldo.
            if (m.getMesReferencia() != null && m.getMesReferencia() == 1 && confere(m, prefixo, info)) {
                s += valor(m.getSaldoInicial(), m.getNatInicial(), prefixo);
            }
        }
        return s;
    }

    /** Movement (natural side minus the other) of the months mes1..mes2. */
    protected double movimento(String prefixo, String info, int mes1, int mes2) {
        double s = 0;
        // The natural side comes from the prefix's first digit, and the row's natures are ignored
        // here.
        boolean devedora = "1357".indexOf(prefixo.charAt(0)) >= 0;
        for (MovimentoMSC.Movimento m : movimentos) {
            Integer r = m.getMesReferencia();
            // Rows without a month are skipped; the range is inclusive, so 3..4 takes March and
            // April.
            if (r != null && r >= mes1 && r <= mes2 && confere(m, prefixo, info)) {
                double d = Util.extrairDouble(m.getMovimentoDebito()), c = Util.extrairDouble(m.getMovimentoCredito());
                // For prefix 6212 (credit side), debit 10 and credit 110 add 100.
                s += devedora ? d - c : c - d;
            }
        }
        return s;
    }
}
