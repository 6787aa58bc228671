/*
 * Turns the monthly SYRIRIA files stored in CONTABIL_TRIBUNAL_ARQUIVO into cash-flow line totals,
 * for each órgão and for either the current exercise or the one before it. The getBalancoSyriria
 * methods query the conta-corrente files for a month range and deserialize each month with
 * XStream. They combine the months through ArquivoAnteriorAcumulado, then sort every account's
 * signed balance into line totals by account prefix and by revenue or expense classification
 * prefix. getIngressosDesembolsos, and the last part of getBalancoSyriria13, read the
 * conta-contábil files one month at a time instead. getCalc runs these steps in a fixed order,
 * because later steps build on fields that earlier ones fill.
 */
package relatorio.balanco.syriria.fluxocaixa;

import syriria.FrmBalancetesExportados;
import syriria.acerto.ArquivoAnteriorAcumulado;
import syriria.contascontabeis.ExportarContasContabeis;
import syriria.contascontabeis.xml.BalanceteContabilGeral_;
import syriria.contascontabeis.xml.MovimentoMensal_;
import syriria.contascorrentes.ContaCorrente;
import syriria.contascorrentes.ExportarContasCorrentes;
import syriria.contascorrentes.xml.ArrecadacaoDiaria_;
import syriria.contascorrentes.xml.DetalheMovimentoMensal_;
import syriria.contascorrentes.xml.DotacaoUtilizada_;
import syriria.contascorrentes.xml.EmissaoEmpenho_;
import syriria.contascorrentes.xml.PrevisaoReceitaOrcamentaria_;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.XmlFriendlyReplacer;
import com.thoughtworks.xstream.io.xml.XppDriver;

import componente.Acesso;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import relatorio.balanco.syriria.RptSyririaAnexoXVIII_XML_2019;

/**
 * Builds the values of the cash-flow annex from the stored SYRIRIA files of each órgão. Line totals
 * go into param under "cc" (current year) or "dd" (prior year) plus the line number. The ingress
 * and disbursement totals go to the report through getCalc.
 */
public class SYRIRIA_XVIII_DFC_XML_2019 {

    /**
     * Database access used for every query; each órgão gets a fresh transaction through
     * novaTransacao before its files are read.
     */
    private Acesso acesso;
    private int id_exercicio;
    /**
     * Last month read by getBalancoSyriria13 and getIngressosDesembolsos; getBalancoSyriria01 and
     * getBalancoSyriria12 ignore it and use months 1 and 1 to 12.
     */
    private int mes;
    /**
     * Órgão ids, each concatenated as written into the WHERE clause of every query; totals from
     * all entries are summed together.
     */
    private String[] orgao;
    /**
     * Progress dialog whose maximum is reset to the account count of each accumulated file and
     * advanced once per account.
     */
    private DlgProgresso progress;
    /**
     * Running totals shared by getBalancoSyriria13 and getIngressosDesembolsos and handed to the
     * report at the end of getCalc. This class only ever adds to them and never resets them, so
     * each getCalc on the same instance adds onto what earlier calls left.
     */
    private double ingressos = 0, ingressos_anterior = 0, desembolsos = 0, desembolsos_anterior = 0;
    /**
     * The dotação part of line 33, gathered by getBalancoSyriria13 (d for the prior year, c for the
     * current year) and added to the empenho part by getBalancoSyriria12.
     */
    private double total_d33 = 0, total_c33 = 0;
    /**
     * Overwritten with the movement list of each conta-contábil balancete as it is read, so after
     * a run it holds the last month processed.
     */
    private List<MovimentoMensal_> contasContabeis;
    private BalanceteContabilGeral_ balancete__;

    /**
     * Only stores the arguments; nothing is queried until one of the calculation methods runs.
     */
    public SYRIRIA_XVIII_DFC_XML_2019(Acesso acesso, int id_exercicio, int mes, String[] orgao, DlgProgresso progress) {
        this.acesso = acesso;
        this.id_exercicio = id_exercicio;
        this.mes = mes;
        this.orgao = orgao;
        this.progress = progress;
    }

    public Acesso getAcesso() {
        return acesso;
    }

    public void setAcesso(Acesso acesso) {
        this.acesso = acesso;
    }

    public int getId_exercicio() {
        return id_exercicio;
    }

    public void setId_exercicio(int id_exercicio) {
        this.id_exercicio = id_exercicio;
    }

    public int getMes() {
        return mes;
    }

    /**
     * Changing mes changes the month range of getBalancoSyriria13 and getIngressosDesembolsos on
     * the next getCalc, and also the size of the month array in getBalancoSyriria13.
     */
    public void setMes(int mes) {
        this.mes = mes;
    }

    public String[] getOrgao() {
        return orgao;
    }

    /**
     * The new ids are used as is in the SQL of every later call.
     */
    public void setOrgao(String[] orgao) {
        this.orgao = orgao;
    }

    /**
     * Adds the credit (ingress) and debit (disbursement) movements of accounts starting with
     * 218810000 to the running ingressos/desembolsos fields, or to the *_anterior fields when tipo
     * is "ANTERIOR". Months are read from mes down to 1 for each órgão, and all órgãos feed the
     * same monthly sums. The param map is not written here; the totals reach the report only
     * through getCalc.
     */
    public void getIngressosDesembolsos(Map param, String tipo) {

        String sql;
        // One credit (mNN) and one debit (mNND) accumulator per month 1 to 13, shared by all
        // órgãos so each holds that month's combined amount.
        double m01 = 0, m02 = 0, m03 = 0, m04 = 0, m05 = 0, m06 = 0, m07 = 0, m08 = 0, m09 = 0, m10 = 0, m11 = 0, m12 = 0, m13 = 0,
                m01D = 0, m02D = 0, m03D = 0, m04D = 0, m05D = 0, m06D = 0, m07D = 0, m08D = 0, m09D = 0, m10D = 0, m11D = 0, m12D = 0, m13D = 0;
        int ano = 0;

        // Any tipo other than "ANTERIOR" is treated as the current exercise taken from
        // Global.exercicio.
        if (tipo.equals("ANTERIOR")) {
            ano = Global.exercicio - 1;
        } else {
            ano = Global.exercicio;
        }

        for (String org : orgao) {

            // A new transaction is opened per órgão before its month queries run through
            // getVector.
            acesso.novaTransacao();
            // Counts down from mes, so the latest month is read first; for mes = 3 the order is 3,
            // 2, 1.
            for (int qtde_mes = mes; qtde_mes > 0; qtde_mes--) {

                BalanceteContabilGeral_ meses[] = new BalanceteContabilGeral_[1];
                meses[0] = balancete__;

                // Selects the stored conta-contábil file of exactly one month for this órgão and
                // year; only rows flagged ARMAZENADO = 'S' count.
                sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                        + "where ID_ORGAO = " + org + "\n"
                        + "and ID_EXERCICIO = " + ano + "\n"
                        + "and MES_REFERENCIA = " + qtde_mes + "\n"
                        + "and DESCRICAO = 'SYRIRIA - CONTA CONTABIL ISOL'\n"
                        + "and ARMAZENADO = 'S' ORDER BY MES_REFERENCIA ASC";

                Vector<Object[]> v = acesso.getVector(sql);

                // Stops this órgão's month loop at the first month with no stored file. With mes =
                // 3 and no file for month 2, only month 3 is summed and month 1 is never read.
                if (v.isEmpty()) {
                    break;
                }

                // Column 0 is the COMPACTADO flag and column 1 the raw DOCUMENTO bytes; only the
                // first returned row is used.
                byte[] data = (byte[]) v.get(0)[1];

                String xml;
                // A COMPACTADO value of "S" means the document must be decompressed before
                // parsing; any other value is taken as plain XML bytes.
                if (Util.extrairStr(v.get(0)[0]).equals("S")) {

                    try {
                        // A decompression failure is rethrown unchecked, which ends the whole
                        // calculation instead of skipping the month.
                        xml = new String(FrmBalancetesExportados.descompactar(data));
                    } catch (IOException ex) {
                        throw new RuntimeException(ex);
                    }
                } else {
                    // The bytes become a String with the platform default charset.
                    xml = new String(data);
                }

                // A new XStream is built for each month and configured for the year being read
                // before fromXML is called.
                XStream xstream = new XStream();
                ExportarContasContabeis.prepararXStream(xstream, null, ano);

                BalanceteContabilGeral_ balancete = (BalanceteContabilGeral_) xstream.fromXML(xml);

                meses[0] = balancete;
                // Each MovimentoMensal_ of this month's balancete is checked below; only the
                // 218810000 accounts contribute.
                contasContabeis = balancete.getMovimentoContabil();

                /**
                 * Conferir movimento 21881 - INGRESSOS E DESEMBOLSOS NÃO ORÇAMENTÁRIOS
                 */
                for (MovimentoMensal_ mm : contasContabeis) {

                    String conta = mm.getCodigoContabil().getContaContabil();

                    // startsWith matches the whole 218810000 subtree, so every sub-account under
                    // it is summed.
                    if (conta.startsWith("218810000")) {

                        // The month number picks the accumulator; since qtde_mes only runs from
                        // mes down to 1, case 13 is reached only when mes is 13.
                        switch (qtde_mes) {
                            case 1:
                                m01 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                                m01D += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                                break;
                            case 2:
                                m02 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                                m02D += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                                break;
                            case 3:
                                m03 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                                m03D += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                                break;
                            case 4:
                                m04 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                                m04D += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                                break;
                            case 5:
                                m05 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                                m05D += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                                break;
                            case 6:
                                m06 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                                m06D += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                                break;
                            case 7:
                                m07 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                                m07D += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                                break;
                            case 8:
                                m08 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                                m08D += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                                break;
                            case 9:
                                m09 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                                m09D += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                                break;
                            case 10:
                                m10 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                                m10D += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                                break;
                            case 11:
                                m11 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                                m11D += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                                break;
                            case 12:
                                m12 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                                m12D += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                                break;
                            case 13:
                                m13 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                                m13D += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                                break;
                        }
                    }
                }

            }
        }

        // Both sides are added to the fields, never assigned, so the convênio amounts left there
        // by getBalancoSyriria13 are kept.
        double deb_21881 = m01D + m02D + m03D + m04D + m05D + m06D + m07D + m08D + m09D + m10D + m11D + m12D + m13D;
        // Example: credits of 100 in month 1 and 50 in month 3 give cred_21881 = 150; a month that
        // was never read adds 0.
        double cred_21881 = m01 + m02 + m03 + m04 + m05 + m06 + m07 + m08 + m09 + m10 + m11 + m12 + m13;

        // The year sums go to the prior-year fields for "ANTERIOR" and to the current-year fields
        // for any other tipo.
        if (tipo.equals("ANTERIOR")) {
            ingressos_anterior += cred_21881;
            desembolsos_anterior += deb_21881;
        } else {
            ingressos += cred_21881;
            desembolsos += deb_21881;
        }

        // Writes each month's debit and credit totals to standard output; months that were not
        // read print 0.0.
        System.out.println("M01 ... Deb: " + m01D + " ... Cred: " + m01);
        System.out.println("M02 ... Deb: " + m02D + " ... Cred: " + m02);
        System.out.println("M03 ... Deb: " + m03D + " ... Cred: " + m03);
        System.out.println("M04 ... Deb: " + m04D + " ... Cred: " + m04);
        System.out.println("M05 ... Deb: " + m05D + " ... Cred: " + m05);
        System.out.println("M06 ... Deb: " + m06D + " ... Cred: " + m06);
        System.out.println("M07 ... Deb: " + m07D + " ... Cred: " + m07);
        System.out.println("M08 ... Deb: " + m08D + " ... Cred: " + m08);
        System.out.println("M09 ... Deb: " + m09D + " ... Cred: " + m09);
        System.out.println("M10 ... Deb: " + m10D + " ... Cred: " + m10);
        System.out.println("M11 ... Deb: " + m11D + " ... Cred: " + m11);
        System.out.println("M12 ... Deb: " + m12D + " ... Cred: " + m12);
        System.out.println("M13 ... Deb: " + m13D + " ... Cred: " + m13);
    }

    /**
     * Puts into cc49 (or dd49 for "ANTERIOR") the sum of the signed opening balances of accounts
     * 111 and 114, taken from the month-1 conta-corrente files of every órgão. A missing file
     * throws; an error while classifying is logged and the next órgão continues.
     */
    public void getBalancoSyriria01(Map param, String tipo) throws SQLException, IOException {

        // Declared outside the órgão loop, so the value put into param after each órgão is the
        // running sum over all órgãos processed so far.
        double total_49 = 0;
        String sql;
        int ano = 0;

        if (tipo.equals("ANTERIOR")) {
            ano = Global.exercicio - 1;
        } else {
            ano = Global.exercicio;
        }

        for (String org : orgao) {

            // MES_REFERENCIA <= 1 limits the query to the first month, whose opening balance is
            // the one needed.
            sql = "select COMPACTADO, DOCUMENTO, MES_REFERENCIA from CONTABIL_TRIBUNAL_ARQUIVO\n"
                    + "where ID_ORGAO = " + org + "\n"
                    + "and ID_EXERCICIO = " + ano + "\n"
                    + "and MES_REFERENCIA <= " + 1 + "\n"
                    + "and DESCRICAO like 'SYRIRIA - CONTA CORRENTE ISOL%'\n"
                    + "and ARMAZENADO = 'S' ORDER BY MES_REFERENCIA ASC";
            // Opens a new transaction per órgão; the statement created on it is closed once the
            // files are read.
            Connection co = acesso.novaTransacao();

            ResultSet rs = co.createStatement().executeQuery(sql);

            int cont = 0;

            // A single slot, enough for the month-1 file that the query returns.
            DetalheMovimentoMensal_ meses[] = new DetalheMovimentoMensal_[1];

            while (rs.next()) {
                cont++;
                String xml;
                if (Util.extrairStr(rs.getString(1)).equals("S")) {
                    // Compressed documents are inflated with the helper from
                    // SYRIRIA_XVIII_A_XML_2019; the others are read as plain bytes.
                    xml = new String(SYRIRIA_XVIII_A_XML_2019.descompactar(rs.getBytes(2)));
                } else {
                    xml = new String(rs.getBytes(2));
                }

                try {
                    // The XmlFriendlyReplacer maps '$' in names to "_-" and '_' to a single "_",
                    // so XML element names match Java names that contain underscores.
                    XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                    ExportarContasCorrentes.prepararXStream(x, null, ano);

                    // MES_REFERENCIA picks the slot; month 1 goes to index 0.
                    meses[rs.getInt(3) - 1] = (DetalheMovimentoMensal_) x.fromXML(xml);
                } catch (Exception ex) {
                    // Any parse or configuration error is shown to the user as missing files for
                    // this órgão and then rethrown, stopping the calculation.
                    Util.mensagemErro("Estão faltando arquivos corrente do orgão: " + org);
                    throw new RuntimeException(ex);
                }

            }

            // No stored row at all for this órgão is treated as an error, so a report never
            // silently omits an órgão.
            if (cont == 0) {
                Util.mensagemErro("Estão faltando arquivos corrente do orgão: " + org);
                throw new RuntimeException("Estão faltando arquivos corrente do orgão: " + org);
            }

            // Builds one combined DetalheMovimentoMensal_ from the array for the range month 1 to
            // month 1.
            DetalheMovimentoMensal_ b = ArquivoAnteriorAcumulado.getAcumulado(meses, 1, 1);
            rs.getStatement().close();

            int i = 0;

            try {

                // The progress bar tracks accounts of the current órgão only and restarts at zero
                // for each one.
                progress.setMaxProgress(b.getContasCorrentes().size());
                progress.setProgress(0);

                for (ContaCorrente c : b.getContasCorrentes()) {

                    String conta = c.getCodigoContabil().getContaContabil();

                    String naturezaConta;

                    // Accounts starting with 1, 3, 5 or 7 are debit-natured ("D") and all others
                    // credit-natured ("C"); for example 1111 is "D" and 4511 is "C".
                    if (conta.startsWith("1")
                            || conta.startsWith("3")
                            || conta.startsWith("5")
                            || conta.startsWith("7")) {
                        naturezaConta = "D";
                    } else {
                        naturezaConta = "C";
                    }

                    double valor;

                    // The balance keeps its sign when the final nature matches the account's
                    // normal nature and is negated otherwise: an opening balance of 200 on a "D"
                    // account whose NatFinal is "C" gives valor = -200.
                    if (c.getMovimentoContabil().getNatFinal().equals(naturezaConta)) {
                        valor = c.getMovimentoContabil().getSaldoInicialDbl();
                    } else {
                        valor = c.getMovimentoContabil().getSaldoInicialDbl() * -1.0D;
                    }

                    if ((c.getMovimentoContabil().getSaldoInicialDbl() > 0 || c.getMovimentoContabil().getSaldoFinalDbl() > 0)
                            && (conta.startsWith("111")
                            || conta.startsWith("114"))) {

                        total_49 = total_49 + valor;

                    }

                    i++;

                    progress.setProgress(i);

                    // fecha for principal
                }

                // The put is inside the órgão loop and overwrites the same key each time, so the
                // last put holds the total over every órgão.
                if (!tipo.equals("ANTERIOR")) {
                    //atual
                    param.put("cc49", total_49);
                } else {
                    //anterior
                    param.put("dd49", total_49);
                }

            } catch (Exception ex) {
                // Errors during classification are only logged; param then keeps whatever value
                // the previous órgão left.
                Logger.getLogger(SYRIRIA_XVIII_DFC_XML_2019.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Puts into dd33 (or cc33 for any other tipo) the year-end balance of empenho accounts 8962102
     * and 8962203 for the obras/instalações expense codes, read up to month 12. It adds the
     * dotação part kept in total_d33 (or total_c33) by getBalancoSyriria13, so it must run after
     * that method.
     */
    public void getBalancoSyriria12(Map param, String tipo) throws SQLException, IOException {

        // Running total over every órgão, like total_49 in getBalancoSyriria01.
        double total_33 = 0;
        String sql;
        int ano = 0;

        if (tipo.equals("ANTERIOR")) {
            ano = Global.exercicio - 1;
        } else {
            ano = Global.exercicio;
        }

        for (String org : orgao) {

            // Always reads months up to 12 of the chosen year, whatever mes is set to.
            sql = "select COMPACTADO, DOCUMENTO, MES_REFERENCIA from CONTABIL_TRIBUNAL_ARQUIVO\n"
                    + "where ID_ORGAO = " + org + "\n"
                    + "and ID_EXERCICIO = " + ano + "\n"
                    + "and MES_REFERENCIA <= " + 12 + "\n"
                    + "and DESCRICAO like 'SYRIRIA - CONTA CORRENTE ISOL%'\n"
                    + "and ARMAZENADO = 'S' ORDER BY MES_REFERENCIA ASC";
            Connection co = acesso.novaTransacao();

            ResultSet rs = co.createStatement().executeQuery(sql);

            int cont = 0;

            // Twelve slots, one per month up to month 12, filled by MES_REFERENCIA.
            DetalheMovimentoMensal_ meses[] = new DetalheMovimentoMensal_[12];

            while (rs.next()) {
                cont++;
                String xml;
                if (Util.extrairStr(rs.getString(1)).equals("S")) {
                    xml = new String(SYRIRIA_XVIII_A_XML_2019.descompactar(rs.getBytes(2)));
                } else {
                    xml = new String(rs.getBytes(2));
                }

                try {
                    XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                    ExportarContasCorrentes.prepararXStream(x, null, ano);

                    // MES_REFERENCIA 1 to 12 fills slots 0 to 11.
                    meses[rs.getInt(3) - 1] = (DetalheMovimentoMensal_) x.fromXML(xml);
                } catch (Exception ex) {
                    Util.mensagemErro("Estão faltando arquivos corrente do orgão: " + org);
                    throw new RuntimeException(ex);
                }

            }

            if (cont == 0) {
                Util.mensagemErro("Estão faltando arquivos corrente do orgão: " + org);
                throw new RuntimeException("Estão faltando arquivos corrente do orgão: " + org);
            }

            // Combines the twelve monthly files for the range 1 to 12 before the accounts are
            // classified.
            DetalheMovimentoMensal_ b = ArquivoAnteriorAcumulado.getAcumulado(meses, 1, 12);
            rs.getStatement().close();

            int i = 0;

            try {

                progress.setMaxProgress(b.getContasCorrentes().size());
                progress.setProgress(0);

                // Only EmissaoEmpenho_ entries can pass the checks below; every other
                // conta-corrente type keeps despesa empty and is skipped.
                for (ContaCorrente c : b.getContasCorrentes()) {

                    // zera variaveis
                    String despesa = "";
                    boolean isEmp = false;

                    // checa tipos de classes
                    if (c instanceof EmissaoEmpenho_) {
                        EmissaoEmpenho_ emp = (EmissaoEmpenho_) c;
                        despesa = emp.getClassificacaoDespesa();
                        isEmp = true;
                    }

                    String conta = c.getCodigoContabil().getContaContabil();

                    String naturezaConta;

                    if (conta.startsWith("1")
                            || conta.startsWith("3")
                            || conta.startsWith("5")
                            || conta.startsWith("7")) {
                        naturezaConta = "D";
                    } else {
                        naturezaConta = "C";
                    }

                    double valor;

                    // Uses the final balance of the accumulated year, signed by the same nature
                    // rule as the other methods.
                    if (c.getMovimentoContabil().getNatFinal().equals(naturezaConta)) {
                        valor = c.getMovimentoContabil().getSaldoFinalDbl();
                    } else {
                        valor = c.getMovimentoContabil().getSaldoFinalDbl() * -1.0D;
                    }

                    // Empenho entries with an empty classification, or with both balances zero or
                    // negative, do not reach the obras test.
                    if ((!despesa.equals("")
                            && isEmp
                            && (c.getMovimentoContabil().getSaldoInicialDbl() > 0
                            || c.getMovimentoContabil().getSaldoFinalDbl() > 0))) {

                        // EMPENHOS / DOTS / RPS
                        if ((conta.startsWith("8962102")
                                || conta.startsWith("8962203"))
                                && (despesa.startsWith("449039")
                                || despesa.startsWith("449040")
                                || despesa.startsWith("449047")
                                || despesa.startsWith("449051")
                                || despesa.startsWith("449052")
                                || despesa.startsWith("449061")
                                || despesa.startsWith("449139")
                                || despesa.startsWith("449147")
                                || despesa.startsWith("449151")
                                || despesa.startsWith("449152")
                                || despesa.startsWith("459052")
                                || despesa.startsWith("459061")
                                || despesa.startsWith("459065")
                                || despesa.startsWith("459161")
                                || despesa.startsWith("459165"))
                                && (isEmp)) {

                            total_33 += valor;
                        }

                    }

                    i++;

                    progress.setProgress(i);

                    // fecha for principal
                }

                // getCalc calls this method only with "ANTERIOR", so from getCalc just the dd33
                // branch runs; either branch adds the dotação part stored by getBalancoSyriria13.
                if (!tipo.equals("ANTERIOR")) {
                    //atual

                    param.put("cc33", total_33 + total_c33);
                } else {
                    //anterior
                    param.put("dd33", total_33 + total_d33);
                }

            } catch (Exception ex) {
                Logger.getLogger(SYRIRIA_XVIII_DFC_XML_2019.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Main classification step: for each órgão it accumulates the conta-corrente files of months 1
     * to mes and puts every line total into param under "cc" or "dd". It also keeps the line-33
     * dotação part for getBalancoSyriria12 and adds convênio balances to the ingressos/desembolsos
     * fields. For years before 2020 it adds the credit movement of convênio accounts from the
     * conta-contábil files. A missing or unreadable file throws and stops getCalc.
     */
    public void getBalancoSyriria13(Map param, String tipo) throws SQLException, IOException {

        // All line totals live outside the órgão loop, so each órgão adds onto the previous ones
        // and each param put carries the running sum.
        double total_17 = 0, total_18 = 0, total_21 = 0, total_22 = 0, total_23 = 0, total_24 = 0, total_28 = 0, total_29 = 0, total_30 = 0, total_33 = 0, total_34 = 0, total_35 = 0, total_39 = 0, total_40 = 0, total_41 = 0, total_45 = 0, total_46 = 0, total_49 = 0, total_50 = 0;
        String sql;
        int ano = 0;

        if (tipo.equals("ANTERIOR")) {
            ano = Global.exercicio - 1;
        } else {
            ano = Global.exercicio;
        }

        for (String org : orgao) {

            // Reads months 1 to mes, so the balances reflect the period up to the chosen month.
            sql = "select COMPACTADO, DOCUMENTO, MES_REFERENCIA from CONTABIL_TRIBUNAL_ARQUIVO\n"
                    + "where ID_ORGAO = " + org + "\n"
                    + "and ID_EXERCICIO = " + ano + "\n"
                    + "and MES_REFERENCIA <= " + mes + "\n"
                    + "and DESCRICAO like 'SYRIRIA - CONTA CORRENTE ISOL%'\n"
                    + "and ARMAZENADO = 'S' ORDER BY MES_REFERENCIA ASC";
            // The connection is closed in the finally block even when a missing-file exception
            // leaves the method.
            Connection co = acesso.novaTransacao();

            try {
            ResultSet rs = co.createStatement().executeQuery(sql);

            int cont = 0;

            // One slot per month up to mes, filled by MES_REFERENCIA.
            DetalheMovimentoMensal_ meses[] = new DetalheMovimentoMensal_[mes];

            while (rs.next()) {
                cont++;
                String xml;
                if (Util.extrairStr(rs.getString(1)).equals("S")) {
                    xml = new String(SYRIRIA_XVIII_A_XML_2019.descompactar(rs.getBytes(2)));
                } else {
                    xml = new String(rs.getBytes(2));
                }

                try {
                    XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                    ExportarContasCorrentes.prepararXStream(x, null, ano);

                    // MES_REFERENCIA n fills slot n-1, which fits because the query returns no
                    // month above mes.
                    meses[rs.getInt(3) - 1] = (DetalheMovimentoMensal_) x.fromXML(xml);
                } catch (Exception ex) {
                    Util.mensagemErro("Estão faltando arquivos corrente do orgão: " + org);
                    throw new RuntimeException(ex);
                }

            }

            if (cont == 0) {
                Util.mensagemErro("Estão faltando arquivos corrente do orgão: " + org);
                throw new RuntimeException("Estão faltando arquivos corrente do orgão: " + org);
            }

            // Combines the stored months for the range 1 to mes into one file.
            DetalheMovimentoMensal_ b = ArquivoAnteriorAcumulado.getAcumulado(meses, 1, mes);
            rs.getStatement().close();

            int i = 0;

            try {

                progress.setMaxProgress(b.getContasCorrentes().size());
                progress.setProgress(0);

                for (ContaCorrente c : b.getContasCorrentes()) {

                    // zera variaveis
                    String receita = "";
                    String despesa = "";
                    // Exactly one of these flags can be set, because the instanceof checks below
                    // are exclusive; they decide which of the dotação and empenho rules may apply.
                    boolean isPro = false, isAd = false, isDot = false, isEmp = false;

                    // checa tipos de classes
                    if (c instanceof PrevisaoReceitaOrcamentaria_) {
                        PrevisaoReceitaOrcamentaria_ pro = (PrevisaoReceitaOrcamentaria_) c;
                        receita = pro.getClassificacaoEconomicaReceita();
                        isPro = true;
                    } else if (c instanceof ArrecadacaoDiaria_) {
                        ArrecadacaoDiaria_ ad = (ArrecadacaoDiaria_) c;
                        receita = ad.getClassificacaoEconomicaReceita();
                        isAd = true;
                    } else if (c instanceof DotacaoUtilizada_) {
                        DotacaoUtilizada_ dot = (DotacaoUtilizada_) c;
                        despesa = dot.getClassificacaoDespesa();
                        isDot = true;
                    } else if (c instanceof EmissaoEmpenho_) {
                        EmissaoEmpenho_ emp = (EmissaoEmpenho_) c;
                        despesa = emp.getClassificacaoDespesa();
                        isEmp = true;
                    }

                    String conta = c.getCodigoContabil().getContaContabil();

                    String naturezaConta;

                    // Same nature rule as the other methods: prefixes 1, 3, 5, 7 are "D" and the
                    // rest "C".
                    if (conta.startsWith("1")
                            || conta.startsWith("3")
                            || conta.startsWith("5")
                            || conta.startsWith("7")) {

                        naturezaConta = "D";
                    } else {
                        naturezaConta = "C";
                    }

                    double valor;

                    // Final balance, signed: 300 on a "C" account with NatFinal "C" stays 300, and
                    // with NatFinal "D" becomes -300.
                    if (c.getMovimentoContabil().getNatFinal().equals(naturezaConta)) {
                        valor = c.getMovimentoContabil().getSaldoFinalDbl();
                    } else {
                        valor = c.getMovimentoContabil().getSaldoFinalDbl() * -1.0D;
                    }

                    // Revenue lines: only accounts 621200000 or 6213 with a revenue entry and a
                    // positive opening or closing balance count, and the receita prefix picks the
                    // line.
                    if (!receita.equals("")
                            && (c.getMovimentoContabil().getSaldoInicialDbl() > 0
                            || c.getMovimentoContabil().getSaldoFinalDbl() > 0)) {

                        //TRANSFERENCIAS CORRENTES CF PREV
                        if ((conta.startsWith("621200000") || conta.startsWith("6213"))
                                && (receita.startsWith("17") || receita.startsWith("77"))
                                && (isAd || isPro)) {

                            total_17 += valor;
                        }

                        //TRANSFERENCIAS DE CAPITAL CF PREV
                        if ((conta.startsWith("621200000") || conta.startsWith("6213"))
                                && (receita.startsWith("22") || receita.startsWith("82"))
                                && (isAd || isPro)) {

                            total_28 += valor;
                        }

                        //OUTRAS TRANSF. DE CAPITAL CF PREV (DOACOES PRIV.)
                        if ((conta.startsWith("621200000") || conta.startsWith("6213"))
                                && (receita.startsWith("23") || receita.startsWith("83"))
                                && (isAd || isPro)) {

                            total_29 += valor;
                        }

                        //RENDIMENTOS CF PREV
                        if ((conta.startsWith("621200000") || conta.startsWith("6213"))
                                && (receita.startsWith("29980111") || receita.startsWith("29900011")
                                || receita.startsWith("89995001") || receita.startsWith("89999901"))
                                && (isAd || isPro)) {

                            total_30 += valor;
                        }

                        // SUBVENÇÕES SOCIAIS CF ROEF
                        if ((conta.startsWith("621200000") || conta.startsWith("6213"))
                                && (receita.startsWith("21") || receita.startsWith("81"))
                                && (isAd || isPro)) {

                            total_39 += valor;
                        }

                        // SUBVENÇÕES SOCIAIS CF ROEF
                        if ((conta.startsWith("621200000") || conta.startsWith("6213"))
                                && (receita.startsWith("291") || receita.startsWith("891"))
                                && (isAd || isPro)) {

                            total_40 += valor;
                        }

                        //TRANSFERENCIAS A INST. MULTIGOVERNAMENTAIS CF PREV
                        if ((conta.startsWith("621200000") || conta.startsWith("6213"))
                                && (receita.startsWith("24") || receita.startsWith("84"))
                                && (isAd || isPro)) {

                            total_41 += valor;
                        }

                    }

                    // Expense lines: the dotação rule uses account 6221304 and the empenho rule
                    // accounts 8962102 or 8962203; the despesa prefix picks the line.
                    if (!despesa.equals("")
                            && (c.getMovimentoContabil().getSaldoInicialDbl() > 0
                            || c.getMovimentoContabil().getSaldoFinalDbl() > 0)) {

                        // SERVICOS PESSOAS / DESPESAS DE EXCERCICIOS ANTERIORES / TERCEIRIZADOS / IMPORTANCIAS PAGAS
                        if (conta.startsWith("6221304")
                                && (despesa.startsWith("319")
                                || despesa.startsWith("339"))
                                && isDot) {
                            total_21 += valor;
                        }

                        // EMPENHOS
                        if ((conta.startsWith("8962102")
                                || conta.startsWith("8962203"))
                                && (despesa.startsWith("319")
                                || despesa.startsWith("339"))
                                && (isEmp)) {
                            total_21 += valor;
                        }

                        // JUROS / ENCARGOS / DIVERSAS CREDOR PAGAS
                        if (conta.startsWith("6221304")
                                && despesa.startsWith("329")
                                && isDot) {
                            total_22 += valor;
                        }

                        // EMPENHOS
                        if ((conta.startsWith("8962102")
                                || conta.startsWith("8962203"))
                                && (despesa.startsWith("329"))
                                && (isEmp)) {
                            total_22 += valor;
                        }

                        // AMORTIZAÇÕES / JUROS DE DIVIDA / PRECATORIOS / ENCARGOS DE MULTAS E INDENIZAÇÕES PAGAS
                        if (conta.startsWith("6221304")
                                && (despesa.startsWith("313")
                                || despesa.startsWith("317")
                                || despesa.startsWith("318")
                                || despesa.startsWith("327")
                                || despesa.startsWith("332")
                                || despesa.startsWith("333")
                                || despesa.startsWith("334")
                                || despesa.startsWith("335")
                                || despesa.startsWith("336")
                                || despesa.startsWith("336")
                                || despesa.startsWith("337")
                                || despesa.startsWith("338"))
                                && isDot) {

                            total_23 += valor;
                        }

                        // EMPENHOS
                        if ((conta.startsWith("8962102")
                                || conta.startsWith("8962203"))
                                && (despesa.startsWith("313")
                                || despesa.startsWith("317")
                                || despesa.startsWith("318")
                                || despesa.startsWith("327")
                                || despesa.startsWith("332")
                                || despesa.startsWith("333")
                                || despesa.startsWith("334")
                                || despesa.startsWith("335")
                                || despesa.startsWith("336")
                                || despesa.startsWith("336")
                                || despesa.startsWith("337")
                                || despesa.startsWith("338"))
                                && (isEmp)) {
                            total_23 += valor;
                        }

                        // OBRAS E INSTALAÇÕES
                        if (conta.startsWith("6221304")
                                && (despesa.startsWith("449039")
                                || despesa.startsWith("449040")
                                || despesa.startsWith("449047")
                                || despesa.startsWith("449051")
                                || despesa.startsWith("449052")
                                || despesa.startsWith("449061")
                                || despesa.startsWith("449139")
                                || despesa.startsWith("449147")
                                || despesa.startsWith("449151")
                                || despesa.startsWith("449152")
                                || despesa.startsWith("459052")
                                || despesa.startsWith("459061")
                                || despesa.startsWith("459065")
                                || despesa.startsWith("459161")
                                || despesa.startsWith("459165"))
                                && isDot) {
                            // Dotação amounts for obras also go into total_d33 or total_c33 so
                            // getBalancoSyriria12 can add them to its own empenho total.
                            total_33 += valor;

                            if (tipo.equals("ANTERIOR")) {
                                total_d33 += valor;
                            } else {
                                total_c33 += valor;
                            }
                        }

                        // EMPENHOS
                        if ((conta.startsWith("8962102")
                                || conta.startsWith("8962203"))
                                && (despesa.startsWith("449039")
                                || despesa.startsWith("449040")
                                || despesa.startsWith("449047")
                                || despesa.startsWith("449051")
                                || despesa.startsWith("449052")
                                || despesa.startsWith("449061")
                                || despesa.startsWith("449139")
                                || despesa.startsWith("449147")
                                || despesa.startsWith("449151")
                                || despesa.startsWith("449152")
                                || despesa.startsWith("459052")
                                || despesa.startsWith("459061")
                                || despesa.startsWith("459065")
                                || despesa.startsWith("459161")
                                || despesa.startsWith("459165"))
                                && (isEmp) && (!tipo.equals("ANTERIOR"))) {
                            // Empenhos count here only for the current year. For the prior year
                            // the empenho part of dd33 comes from getBalancoSyriria12 instead.
                            total_33 += valor;
                        }

                        // AQUISICOES DE IMOVEIS
                        if (conta.startsWith("6221304")
                                && (despesa.startsWith("459066")
                                || despesa.startsWith("459166"))
                                && isDot) {
                            total_34 += valor;
                        }

                        // EMPENHOS
                        if ((conta.startsWith("8962102")
                                || conta.startsWith("8962203"))
                                && (despesa.startsWith("459066")
                                || despesa.startsWith("459166"))
                                && (isEmp)) {
                            total_34 += valor;
                        }

                        // OUTROS INVESTIMENTOS EM BENS DE USO COMUM/TOD **MENOS OBRAS, IMOVEIS E SERVICOS DE TERCEIROS
                        if (conta.startsWith("6221304")
                                && (despesa.startsWith("44") || despesa.startsWith("45"))
                                && !(despesa.startsWith("449039")
                                || despesa.startsWith("449040")
                                || despesa.startsWith("449047")
                                || despesa.startsWith("449051")
                                || despesa.startsWith("449052")
                                || despesa.startsWith("449061")
                                || despesa.startsWith("449139")
                                || despesa.startsWith("449147")
                                || despesa.startsWith("449151")
                                || despesa.startsWith("449152")
                                || despesa.startsWith("459052")
                                || despesa.startsWith("459061")
                                || despesa.startsWith("459065")
                                || despesa.startsWith("459161")
                                || despesa.startsWith("459165")
                                || despesa.startsWith("459066")
                                || despesa.startsWith("459166"))
                                && isDot) {
                            total_35 += valor;
                        }

                        // EMPENHOS
                        if ((conta.startsWith("8962102")
                                || conta.startsWith("8962203"))
                                && (despesa.startsWith("44") || despesa.startsWith("45"))
                                && !(despesa.startsWith("449039")
                                || despesa.startsWith("449040")
                                || despesa.startsWith("449047")
                                || despesa.startsWith("449051")
                                || despesa.startsWith("449052")
                                || despesa.startsWith("449061")
                                || despesa.startsWith("449139")
                                || despesa.startsWith("449147")
                                || despesa.startsWith("449151")
                                || despesa.startsWith("449152")
                                || despesa.startsWith("459052")
                                || despesa.startsWith("459061")
                                || despesa.startsWith("459065")
                                || despesa.startsWith("459161")
                                || despesa.startsWith("459165")
                                || despesa.startsWith("459066")
                                || despesa.startsWith("459166"))
                                && (isEmp)) {
                            total_35 += valor;
                        }

                        // CORRECAO, MONETARIA OU CAMBIAL **MENOS APLICACÕES E PRECATORIOS
                        if (conta.startsWith("6221304")
                                && (despesa.startsWith("469071")
                                || despesa.startsWith("469072")
                                || despesa.startsWith("469073")
                                || despesa.startsWith("469074")
                                || despesa.startsWith("469075")
                                || despesa.startsWith("469076")
                                || despesa.startsWith("469077")
                                || despesa.startsWith("469171")
                                || despesa.startsWith("469172")
                                || despesa.startsWith("469173")
                                || despesa.startsWith("469174")
                                || despesa.startsWith("469175")
                                || despesa.startsWith("469176")
                                || despesa.startsWith("469177"))
                                && isDot) {
                            total_45 += valor;
                        }

                        // EMPENHOS
                        if ((conta.startsWith("8962102")
                                || conta.startsWith("8962203"))
                                && (despesa.startsWith("469071")
                                || despesa.startsWith("469072")
                                || despesa.startsWith("469073")
                                || despesa.startsWith("469074")
                                || despesa.startsWith("469075")
                                || despesa.startsWith("469076")
                                || despesa.startsWith("469077")
                                || despesa.startsWith("469171")
                                || despesa.startsWith("469172")
                                || despesa.startsWith("469173")
                                || despesa.startsWith("469174")
                                || despesa.startsWith("469175")
                                || despesa.startsWith("469176")
                                || despesa.startsWith("469177"))
                                && (isEmp)) {
                            total_45 += valor;
                        }

                        // DEMAIS DESPESAS COM CORRECAO MONETARIA OU CAMBIAL **MENOS APLICACOES E PRECATORIOS
                        if (conta.startsWith("6221304")
                                && (despesa.startsWith("46"))
                                && !(despesa.startsWith("469071")
                                || despesa.startsWith("469072")
                                || despesa.startsWith("469073")
                                || despesa.startsWith("469074")
                                || despesa.startsWith("469075")
                                || despesa.startsWith("469076")
                                || despesa.startsWith("469077")
                                || despesa.startsWith("469171")
                                || despesa.startsWith("469172")
                                || despesa.startsWith("469173")
                                || despesa.startsWith("469174")
                                || despesa.startsWith("469175")
                                || despesa.startsWith("469176")
                                || despesa.startsWith("469177"))
                                && (isDot)) {
                            total_46 += valor;
                        }

                        // EMPENHOS
                        if ((conta.startsWith("8962102")
                                || conta.startsWith("8962203"))
                                && (despesa.startsWith("46"))
                                && !(despesa.startsWith("469071")
                                || despesa.startsWith("469072")
                                || despesa.startsWith("469073")
                                || despesa.startsWith("469074")
                                || despesa.startsWith("469075")
                                || despesa.startsWith("469076")
                                || despesa.startsWith("469077")
                                || despesa.startsWith("469171")
                                || despesa.startsWith("469172")
                                || despesa.startsWith("469173")
                                || despesa.startsWith("469174")
                                || despesa.startsWith("469175")
                                || despesa.startsWith("469176")
                                || despesa.startsWith("469177"))
                                && (isEmp)) {
                            total_46 += valor;
                        }

                    }

                    // Applies to every conta-corrente type, including those with no
                    // classification, as long as one balance is positive.
                    if (c.getMovimentoContabil().getSaldoInicialDbl() > 0
                            || c.getMovimentoContabil().getSaldoFinalDbl() > 0) {

                        // DISPONIBILIDADES
                        if ((conta.startsWith("111")
                                || conta.startsWith("114"))) {
                            total_50 += valor;
                        }

                        // TRANSFERENCIAS DE CONVENIOS RECEBIDAS (SEM VINCULAR PREFEITURA)
                        if ((conta.startsWith("4511")
                                || conta.startsWith("4513"))
                                && !conta.startsWith("451320203")
                                && !conta.startsWith("451320204")) {

                            if (tipo.equals("ANTERIOR")) {
                                ingressos_anterior += valor;
                            } else {
                                ingressos += valor;
                            }
                        }

                        // TRANSFERENCIAS DE CONVENIOS CONCEDIDAS (SEM VINCULAR PREFEITURA)
                        if ((conta.startsWith("3511")
                                || conta.startsWith("3513"))) {

                            if (tipo.equals("ANTERIOR")) {
                                desembolsos_anterior += valor;
                            } else {
                                desembolsos += valor;
                            }
                        }

                    }

                    i++;

                    progress.setProgress(i);

                    // fecha for principal
                }

                // Only for years before 2020; with Global.exercicio at 2020 the "ANTERIOR" pass
                // still runs this for 2019 and the current pass skips it.
                if (ano < 2020) {
                    /**
                     * Conferir movimento 451100000 INGRESSOS DE CONVENIOS (SOMENTE NAS CONTAS SEM VINCULO COM PREFEITURA VEJA ACIMA: 451320203 e 451320204)
                     */
                    // MOVIMENTO CONTABIL
                    for (int qtde_mes = mes; qtde_mes > 0; qtde_mes--) {

                        BalanceteContabilGeral_ mesesContabil[] = new BalanceteContabilGeral_[1];
                        mesesContabil[0] = balancete__;

                        sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                                + "where ID_ORGAO = " + org + "\n"
                                + "and ID_EXERCICIO = " + ano + "\n"
                                + "and MES_REFERENCIA = " + qtde_mes + "\n"
                                + "and DESCRICAO = 'SYRIRIA - CONTA CONTABIL ISOL'\n"
                                + "and ARMAZENADO = 'S' ORDER BY MES_REFERENCIA ASC";

                        Vector<Object[]> v = acesso.getVector(sql);

                        if (v.isEmpty()) {
                            break;
                        }

                        byte[] data = (byte[]) v.get(0)[1];

                        String xml;
                        if (Util.extrairStr(v.get(0)[0]).equals("S")) {

                            try {
                                xml = new String(FrmBalancetesExportados.descompactar(data));
                            } catch (IOException ex) {
                                throw new RuntimeException(ex);
                            }
                        } else {
                            xml = new String(data);
                        }

                        XStream xstream = new XStream();
                        ExportarContasContabeis.prepararXStream(xstream, null, ano);

                        BalanceteContabilGeral_ balancete = (BalanceteContabilGeral_) xstream.fromXML(xml);

                        mesesContabil[0] = balancete;
                        contasContabeis = balancete.getMovimentoContabil();

                        // The progress bar is reset to the movement count of each month's
                        // balancete.
                        progress.setMaxProgress(contasContabeis.size());
                        progress.setProgress(0);

                        for (MovimentoMensal_ mm : contasContabeis) {

                            String conta = mm.getCodigoContabil().getContaContabil();

                            // Only accounts starting with 451100000 or 451300000 count here, still
                            // leaving out the two excluded 4513202 sub-accounts.
                            if ((conta.startsWith("451100000") || conta.startsWith("451300000"))
                                    && !conta.startsWith("451320203")
                                    && !conta.startsWith("451320204")) {

                                // The credit movement of the month, not a balance, is added; a
                                // null value skips the row.
                                Double val = mm.getMovimentoContabil().getMovimentoCreditoDbl();

                                if (val == null) {
                                    continue;
                                }

                                if (tipo.equals("ANTERIOR")) {
                                    ingressos_anterior += val;
                                } else {
                                    ingressos += val;
                                }
                            }
                            progress.setProgress(progress.getProgress() + 1);
                        }
                    }
                }

                // Puts every line total under the year prefix; because the totals run across
                // órgãos, the puts after the last órgão hold the final figures.
                if (!tipo.equals("ANTERIOR")) {
                    //atual
                    param.put("cc17", total_17);
                    param.put("cc18", total_18);
                    param.put("cc21", total_21);
                    param.put("cc22", total_22);
                    param.put("cc23", total_23);
                    param.put("cc24", total_24);
                    param.put("cc28", total_28);
                    param.put("cc29", total_29);
                    param.put("cc30", total_30);
                    param.put("cc33", total_33);
                    param.put("cc34", total_34);
                    param.put("cc35", total_35);
                    param.put("cc39", total_39);
                    param.put("cc40", total_40);
                    param.put("cc41", total_41);
                    param.put("cc45", total_45);
                    param.put("cc46", total_46);
                    param.put("cc49", total_49);
                    param.put("cc50", total_50);

                } else {
                    //anterior
                    param.put("dd17", total_17);
                    param.put("dd18", total_18);
                    param.put("dd21", total_21);
                    param.put("dd22", total_22);
                    param.put("dd23", total_23);
                    param.put("dd24", total_24);
                    param.put("dd28", total_28);
                    param.put("dd29", total_29);
                    param.put("dd30", total_30);
                    param.put("dd33", total_33);
                    param.put("dd34", total_34);
                    param.put("dd35", total_35);
                    param.put("dd39", total_39);
                    param.put("dd40", total_40);
                    param.put("dd41", total_41);
                    param.put("dd45", total_45);
                    param.put("dd46", total_46);
                    param.put("dd49", total_49);
                    param.put("dd50", total_50);
                }

                // Closes the connection before leaving this órgão; the finally block below also
                // runs.
                co.close();

            } catch (SQLException ex) {
                // A query failure is only logged, and the next órgão is processed on its own new
                // transaction.
                Logger.getLogger(SYRIRIA_XVIII_DFC_XML_2019.class.getName()).log(Level.SEVERE, null, ex);
            }
            } finally {
                // Runs on every exit, including the missing-file RuntimeException thrown above.
                co.close();
            }
        }
    }

    /**
     * Método que recebe o parametro do relatório e calcula o 18A para popular
     * o campo 16.
     *
     * @param param
     * @param anexo_18_a
     */
    public void getCalc(Map param, SYRIRIA_XVIII_A_XML_2019 anexo_18_a, RptSyririaAnexoXVIII_XML_2019 rpt) {

        // relacao doa anexos
        param.put("cc16", anexo_18_a.getGetTotal_18_A_atual());
        param.put("dd16", anexo_18_a.getGetTotal_18_A_anterior());

        // The call order matters. getBalancoSyriria13 must run first for both years. It fills
        // total_c33 and total_d33, which getBalancoSyriria12 adds in. It also puts cc49/dd49 as
        // zero, and getBalancoSyriria01 then overwrites them with the opening balance.
        // getBalancoSyriria12 in turn replaces the dd33 that getBalancoSyriria13(ANTERIOR) put.
        try {
            getBalancoSyriria13(param, "ATUAL");
            getBalancoSyriria13(param, "ANTERIOR");
            getBalancoSyriria12(param, "ANTERIOR");
            getBalancoSyriria01(param, "ATUAL");
            getBalancoSyriria01(param, "ANTERIOR");

        } catch (SQLException | IOException ex) {
            // Only SQL and IO failures are caught and logged here; a RuntimeException from a
            // missing or unreadable file reaches the caller and no report values are passed on.
            Logger.getLogger(SYRIRIA_XVIII_DFC_XML_2019.class.getName()).log(Level.SEVERE, null, ex);
        }

        // These run after the balance methods because getBalancoSyriria13 has already added
        // convênio amounts into ingressos and desembolsos. The 21881 movement is added on top
        // before the four fields go to resultadoExtra.
        getIngressosDesembolsos(param, "ATUAL");
        getIngressosDesembolsos(param, "ANTERIOR");
        // Hands the four running totals to the report; a second getCalc on the same instance would
        // add onto these values.
        rpt.resultadoExtra(param, ingressos, desembolsos, ingressos_anterior, desembolsos_anterior);
    }

    // fecha classe
}
