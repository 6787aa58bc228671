/*
 * Computes debit and credit totals, and a value for each numbered report line, from ledger entries
 * and from stored monthly account files. All of the work runs inside the constructor. The
 * constructor stores its arguments and calls resultadoExtra, which sums CONTABIL_DIARIO entries by
 * account prefix, writes each line's figures into a parameter map and nets each line into a
 * running credit or debit result. Partway through, resultadoExtra calls getBalancoSyriria12 and
 * then getBalancoSyriria13. These unzip and parse each orgao's stored files, accumulate them and
 * group account balances, and the second reads instance sums that the first fills. resultadoExtra
 * ends by storing its own results in total_credito and total_debito, which the getters expose.
 */
package relatorio.balanco.syriria;

import syriria.acerto.ArquivoAnteriorAcumulado;
import syriria.contascorrentes.ContaCorrente;
import syriria.contascorrentes.ExportarContasCorrentes;
import syriria.contascorrentes.xml.DetalheMovimentoMensal_;
import syriria.contascorrentes.xml.EmissaoEmpenho_;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.XmlFriendlyReplacer;
import com.thoughtworks.xstream.io.xml.XppDriver;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipInputStream;

/**
 * Every figure is computed once, by the constructor. The setters change fields without recomputing
 * anything, and a later call to resultadoExtra reads whatever the fields hold at that moment,
 * adding again to the accumulator fields.
 */
public class Anexo_XIII_ResultadoExtra_XML {

    /**
     * After construction this is the caller's map object. When useMap is true, resultadoExtra
     * writes its h, i, j, l, c34 and f34 keys straight into it, so the caller sees them. The
     * HashMap created in this initializer is replaced by the constructor before anything reads it.
     */
    private Map                map                             = new HashMap();
    private int                mes, 
                               exercicio;
    /**
     * Gives both query paths: newQuery for the ledger sums in resultadoExtra, and novaTransacao
     * for the JDBC connection that each getBalancoSyriria method opens and closes once per orgao.
     */
    private Acesso             acesso;
    /**
     * Orgao ids as text. resultadoExtra joins them into a single IN list, while the two
     * getBalancoSyriria methods loop over them one at a time. Both paste the text straight into
     * SQL, so each entry has to read as a numeric literal, and the IN clause needs at least one
     * entry to have content.
     */
    private String[]           orgao;
    /**
     * Each is a sum of per-line differences that are each zero or positive, so neither total goes
     * below zero. resultado_c ends in total_credito and resultado_d in total_debito, both in
     * getBalancoSyriria13 and in resultadoExtra.
     */
    private double             total_credito, 
                               total_debito;
    /**
     * Both getBalancoSyriria methods reset this dialog for each orgao, using the account count as
     * the maximum, and advance it once per account. Its calls sit inside the try blocks whose
     * catch logs exceptions.
     */
    private DlgProgresso       progress;
    /**
     * Filled by getBalancoSyriria12. It holds the balances of empenho accounts that start
     * 896210200 or 896220300 and whose despesa has '1' as its second character. Each balance is
     * signed by the account's natural side, and the sum is added up across every orgao.
     * getBalancoSyriria13 takes it off the 211 debit total.
     */
    private double             saldo_896                       = 0.00;
    /**
     * Same filter as saldo_896 but for accounts starting 531700000 or 532700000.
     * getBalancoSyriria13 takes it off the 211 credit total.
     */
    private double             saldo_531                       = 0.00;
    /**
     * The _a pair uses despesa second character '2' and corrects group 212 in getBalancoSyriria13.
     */
    private double             saldo_896_a                     = 0.00;
    private double             saldo_531_a                     = 0.00;
    /**
     * The _b pair uses despesa second characters '3' to '6' and corrects group 213 in
     * getBalancoSyriria13.
     */
    private double             saldo_896_b                     = 0.00;
    private double             saldo_531_b                     = 0.00;
    /**
     * Raw final balances of empenho accounts starting 23, split by NatFinal: credit-side balances
     * go here and debit-side balances into valord37. Unlike the saldo fields, the sign is not
     * adjusted by natural side.
     */
    private double             valorc37                        = 0.00;
    private double             valord37                        = 0.00;

    /**
     * Runs the whole computation before returning, so a new instance already holds finished
     * totals. SQLException and IOException from the file path are only logged. A RuntimeException
     * raised when an orgao's stored files are missing or unreadable leaves the constructor
     * instead.
     */
    public Anexo_XIII_ResultadoExtra_XML(Map map, int id_exercicio, String[] orgao, int mes, Acesso acesso, boolean useMap, DlgProgresso progress) {
        this.map = map;
        this.exercicio = id_exercicio;
        this.orgao = orgao;
        this.acesso = acesso;
        this.mes = mes;
        this.progress = progress;
        // This call must come after every assignment above, because resultadoExtra reads mes,
        // exercicio, orgao, acesso, progress and, when useMap is true, map. With useMap false, the
        // h, i, j and l keys go into a map local to resultadoExtra and are dropped when it
        // returns, so only the two totals remain.
        resultadoExtra(useMap);

    }

    /**
     * Returns the same object as getMap, viewed through an unchecked conversion to Map<String,
     * String>.
     */
    public Map<String, String> getMapa() {
        return map;
    }
    /**
     * After construction with useMap true, this map holds each line's figures as boxed Double
     * values. The keys are h and i, then either j or l, followed by the line number (for example
     * h12, i12, j12), plus c34 and f34 for the two results.
     */
    public Map getMap() {
        return map;
    }

    /**
     * Replacing the map does not carry over keys that were already computed. Only a later
     * resultadoExtra(true) call would write into the new map.
     */
    public void setMap(Map map) {
        this.map = map;
    }

    public int getMes() {
        return mes;
    }

    /**
     * Affects only later calls. The totals already held were computed with the month in force
     * during construction.
     */
    public void setMes(int mes) {
        this.mes = mes;
    }

    public int getExercicio() {
        return exercicio;
    }

    public void setExercicio(int exercicio) {
        this.exercicio = exercicio;
    }

    public Acesso getAcesso() {
        return acesso;
    }

    public void setAcesso(Acesso acesso) {
        this.acesso = acesso;
    }

    public String[] getOrgao() {
        return orgao;
    }

    /**
     * A later call would loop or build its IN list over the new entries. Earlier results are not
     * recomputed.
     */
    public void setOrgao(String[] orgao) {
        this.orgao = orgao;
    }

    /**
     * Holds the credit result last written by resultadoExtra or getBalancoSyriria13, whichever ran
     * last.
     */
    public double getTotal_credito() {
        return total_credito;
    }

    public void setTotal_credito(double total_credito) {
        this.total_credito = total_credito;
    }

    public double getTotal_debito() {
        return total_debito;
    }

    public void setTotal_debito(double total_debito) {
        this.total_debito = total_debito;
    }

    /**
     * For each orgao, reads every stored conta corrente file up to month 12 and parses it into a
     * DetalheMovimentoMensal_. It accumulates months 1 to 12 through getAcumulado and then walks
     * the accounts of the result. Only EmissaoEmpenho_ entries with a non-blank despesa
     * contribute, adding to the saldo_896 and saldo_531 families and to valorc37 and valord37. The
     * month bound is fixed at 12 whatever mes holds. param is not read.
     */
    public void getBalancoSyriria12(Map param) throws SQLException, IOException {
        DetalheMovimentoMensal_[] meses;
        int mesAux;
        String sql;
        DetalheMovimentoMensal_ b;
        // ano copies exercicio, so the file query and prepararXStream use the same year.
        int ano = exercicio;
        ResultSet rs;
        for (String org : orgao) {
            // Selects one orgao's stored files up to month 12 whose DESCRICAO starts with the
            // quoted prefix and whose ARMAZENADO flag is 'S'. Ascending month order matters,
            // because the loop puts the files into meses in the order the rows arrive.
            sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                    + "where ID_ORGAO = " + org + "\n"
                    + "and ID_EXERCICIO = " + ano + "\n"
                    + "and MES_REFERENCIA <= " + "12" + "\n"
                    + "and DESCRICAO like 'SYRIRIA - CONTA CORRENTE ISOL%'\n"
                    + "and ARMAZENADO = 'S' ORDER BY MES_REFERENCIA ASC";
            // One connection per orgao. The finally below closes it even when a RuntimeException
            // leaves the read loop. The statement close just before the finally runs only when the
            // loop and getAcumulado complete.
            Connection co = acesso.novaTransacao();
            try {
            rs = co.createStatement().executeQuery(sql);
            int cont = 0;
            // Twelve slots. mesAux goes up once per parsed file, so slot k holds the k-th file
            // returned. That matches month k only when no month is absent from the stored files.
            meses = new DetalheMovimentoMensal_[12];
            mesAux = 1;
            String xml;
            while (rs.next()) {
                cont++;
                // The COMPACTADO value, after Util.extrairStr, is compared with 'S'. Any other
                // value treats DOCUMENTO as plain XML bytes.
                if (Util.extrairStr(rs.getString(1)).equals("S")) {
                    // descompactar returns the bytes of the first zip entry. Both branches decode
                    // the bytes with the platform default charset.
                    xml = new String(descompactar(rs.getBytes(2)));
                } else {
                    xml = new String(rs.getBytes(2));
                }

                try {
                    // A fresh XStream is built for every file. The XmlFriendlyReplacer writes '$'
                    // in names as '_-' and keeps '_' as a single '_', where the default replacer
                    // would double it. prepararXStream then configures the instance for the year.
                    XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                    ExportarContasCorrentes.prepararXStream(x, null, ano);
                    meses[mesAux - 1] = (DetalheMovimentoMensal_) x.fromXML(xml);
                    mesAux++;
                } catch (Exception ex) {
                    // Any parse or cast failure is reported through Util.mensagemErro and rethrown
                    // unchecked. That abandons the remaining orgaos and leaves the accumulator
                    // fields with whatever earlier orgaos added.
                    Util.mensagemErro("Estão faltando arquivos corrente do orgão: " + org);
                    throw new RuntimeException(ex);
                }
            }//fim while
            // An orgao with no matching stored file is treated like a parse failure: a message,
            // then a RuntimeException.
            if (cont == 0) {
                Util.mensagemErro("Estão faltando arquivos corrente do orgão: " + org);
                throw new RuntimeException("Estão faltando arquivos corrente do orgão: " + org);
            }
            // Slots beyond the number of files read are still null when the array is passed. The
            // object returned for months 1 to 12 is the one whose accounts the loop below walks.
            b = ArquivoAnteriorAcumulado.getAcumulado(meses, 1, 12);
            rs.getStatement().close();
            } finally {
                co.close();
            }
            int i = 0;
            try {
                // Progress restarts at zero for each orgao. A null progress throws here, inside
                // the try, so the exception is logged and this orgao's accounts are skipped.
                progress.setMaxProgress(b.getContasCorrentes().size());
                progress.setProgress(0);
                for (ContaCorrente c : b.getContasCorrentes()) {
                    String conta = c.getCodigoContabil().getContaContabil();

                    String naturezaConta;
                    // Accounts whose first digit is 1, 3, 5 or 7 are taken as debit-natured, and
                    // every other account as credit-natured.
                    if (conta.startsWith("1") || conta.startsWith("3") || conta.startsWith("5") || conta.startsWith("7")) {
                        naturezaConta = "D";
                    } else {
                        naturezaConta = "C";
                    }

                    double valor;
                    // valor is the final balance signed against the account's natural side:
                    // positive when NatFinal matches it, negative when not. Example: an account
                    // starting 531700000 is debit-natured, so a final balance of 200 with NatFinal
                    // 'C' gives valor -200.
                    if (c.getMovimentoContabil().getNatFinal().equals(naturezaConta)) {
                        valor = c.getMovimentoContabil().getSaldoFinalDbl();
                    } else {
                        valor = (c.getMovimentoContabil().getSaldoFinalDbl() * -1);
                    }

                    String despesa = "";
                    // Only EmissaoEmpenho_ instances carry a despesa classification. For every
                    // other account, despesa stays empty and the test below skips the account.
                    if (c instanceof EmissaoEmpenho_) {
                        EmissaoEmpenho_ emp = (EmissaoEmpenho_) c;
                        despesa = emp.getClassificacaoDespesa();
                    }

                    // despesa.substring(1, 2) is the second character, the same position the SQL
                    // reads with substring(de.ID_DESPESA from 2 for 1). A non-blank despesa
                    // shorter than two characters makes substring throw. The catch below then logs
                    // the exception and stops this orgao's loop, keeping the sums already added.
                    if (!despesa.trim().equals("")) { //garantir q eh empenho
                        //linha 11
                        if ((conta.startsWith("896210200") || conta.startsWith("896220300")) && (despesa.substring(1, 2).equals("1"))) {
                            // Example: two empenho accounts starting 896210200, each with despesa
                            // second character '1', and valor 300 and -50 raise saldo_896 by 250.
                            saldo_896 += valor;
                        }
                        // A single account can reach only one of the six saldo tests, because the
                        // 896 and 531 prefixes are distinct and the despesa character picks one
                        // range.
                        if ((conta.startsWith("531700000") || conta.startsWith("532700000")) && (despesa.substring(1, 2).equals("1"))) {
                            saldo_531 += valor;
                        }
                        //saldo para linha 12
                        if ((conta.startsWith("896210200") || conta.startsWith("896220300")) && (despesa.substring(1, 2).equals("2"))) {
                            saldo_896_a += valor;
                        }
                        if ((conta.startsWith("531700000") || conta.startsWith("532700000")) && (despesa.substring(1, 2).equals("2"))) {
                            saldo_531_a += valor;
                        }
                        //saldo para linha 13
                        if ((conta.startsWith("896210200") || conta.startsWith("896220300")) && (despesa.substring(1, 2).equals("3")
                                || despesa.substring(1, 2).equals("4")
                                || despesa.substring(1, 2).equals("5")
                                || despesa.substring(1, 2).equals("6"))) {
                            // The prefix tests sit in one pair of parentheses and the four
                            // character tests in another, so the && applies to the whole '3' to
                            // '6' range.
                            saldo_896_b += valor;
                        }
                        if ((conta.startsWith("531700000") || conta.startsWith("532700000")) && (despesa.substring(1, 2).equals("3")
                                || despesa.substring(1, 2).equals("4")
                                || despesa.substring(1, 2).equals("5")
                                || despesa.substring(1, 2).equals("6"))) {
                            saldo_531_b += valor;
                        }
                        // The 23 test sits inside the despesa check, so only empenho accounts
                        // reach valord37 and valorc37. It adds the raw final balance rather than
                        // valor.
                        if (conta.startsWith("23")) {
                            if (c.getMovimentoContabil().getNatFinal().equals("D")) {
                                valord37 += c.getMovimentoContabil().getSaldoFinalDbl();
                            } else {
                                valorc37 += c.getMovimentoContabil().getSaldoFinalDbl();
                            }
                        }
                    }
                    // Counted for every account, including the ones skipped by the despesa test,
                    // so the bar reaches the maximum set above.
                    i++;
                    progress.setProgress(i);

                }//fim for b
            } catch (Exception ex) {
                // Logs the exception and goes on to the next orgao. The accumulator fields keep
                // what this orgao added before the failure.
                Logger.getLogger(Anexo_XIII_ResultadoExtra_XML.class.getName()).log(Level.SEVERE, null, ex);
            }//fim catch
        }//fim for orgao
    }//fim getbalanco

    /**
     * Rebuilds the accumulated conta corrente balance up to mes for each orgao. It nets the
     * balance by account group the same way resultadoExtra nets its SQL lines, then stores the
     * result through setTotal_credito and setTotal_debito. It reads the fields filled by
     * getBalancoSyriria12, so that method must have run first. param is not read.
     */
    public void getBalancoSyriria13(Map param) throws SQLException, IOException {
        // resultado_c and resultado_d collect the netted lines. Each pair below collects one
        // group's debit-side and credit-side balances, with the side chosen by NatFinal. All of
        // them are declared once for the whole call, so they carry across orgaos.
        double resultado_c = 0.00;
        double resultado_d = 0.00;
        double resultado_12_d = 0.00;
        double resultado_12_c = 0.00;
        double resultado_13_d = 0.00;
        double resultado_13_c = 0.00;
        double resultado_15_d = 0.00;
        double resultado_15_c = 0.00;
        double resultado_16_d = 0.00;
        double resultado_16_c = 0.00;
        double resultado_19_d = 0.00;
        double resultado_19_c = 0.00;
        double resultado_21_d = 0.00;
        double resultado_21_c = 0.00;
        double resultado_22_d = 0.00;
        double resultado_22_c = 0.00;
        double resultado_23_d = 0.00;
        double resultado_23_c = 0.00;
        double resultado_2425_d = 0.00;
        double resultado_2425_c = 0.00;
        double resultado_211_d = 0.00;
        double resultado_211_c = 0.00;
        double resultado_212_d = 0.00;
        double resultado_212_c = 0.00;
        double resultado_213_d = 0.00;
        double resultado_213_c = 0.00;
        double resultado_214_d = 0.00;
        double resultado_214_c = 0.00;
        double resultado_217_d = 0.00;
        double resultado_217_c = 0.00;
        double resultado_218_d = 0.00;
        double resultado_218_c = 0.00;
        double resultado_221_d = 0.00;
        double resultado_221_c = 0.00;
        double resultado_222_d = 0.00;
        double resultado_222_c = 0.00;
        double resultado_223_d = 0.00;
        double resultado_223_c = 0.00;
        double resultado_224_d = 0.00;
        double resultado_224_c = 0.00;
        double resultado_227_d = 0.00;
        double resultado_227_c = 0.00;
        double resultado_228_d = 0.00;
        double resultado_228_c = 0.00;
        double resultado_229_d = 0.00;
        double resultado_229_c = 0.00;
        double resultado_3_c = 0.00;
        double resultado_3_d = 0.00;
        double resultado_351_c = 0.00;
        double resultado_351_d = 0.00;
        double resultado_62213_c = 0.00;
        double resultado_62213_d = 0.00;
        double resultado_4_c = 0.00;
        double resultado_4_d = 0.00;
        double resultado_451_c = 0.00;
        double resultado_451_d = 0.00;
        double resultado_6213_c = 0.00;
        double resultado_6213_d = 0.00;
        String sql;
        ResultSet rs;
        DetalheMovimentoMensal_[] meses;
        int mesAux;
        DetalheMovimentoMensal_ b;
        for (String orgao1 : orgao) {
                // Same file query as getBalancoSyriria12, but bounded by mes instead of 12.
                sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                        + "where ID_ORGAO = " + orgao1 + "\n"
                        + "and ID_EXERCICIO = " + exercicio + "\n"
                        + "and MES_REFERENCIA <= " + mes + "\n"
                        + "and DESCRICAO like 'SYRIRIA - CONTA CORRENTE ISOL%'\n"
                        + "and ARMAZENADO = 'S' ORDER BY MES_REFERENCIA ASC";
                Connection co = acesso.novaTransacao();
                try {
                rs = co.createStatement().executeQuery(sql);
                int cont = 0;
                // mes slots, so with mes 13 a thirteenth file has a place. getAcumulado is then
                // asked for months 1 to mes.
                meses = new DetalheMovimentoMensal_[mes];
                mesAux = 1;
                String xml;
                while (rs.next()) {
                    cont++;
                    if (Util.extrairStr(rs.getString(1)).equals("S")) {
                        xml = new String(descompactar(rs.getBytes(2)));
                    } else {
                        xml = new String(rs.getBytes(2));
                    }//fim else

                    try {
                        XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                        ExportarContasCorrentes.prepararXStream(x, null, exercicio);
                        meses[mesAux - 1] = (DetalheMovimentoMensal_) x.fromXML(xml);
                        mesAux++;
                    } catch (Exception ex) {
                        Util.mensagemErro("Estão faltando arquivos corrente do orgão: " + orgao1);
                        throw new RuntimeException(ex);
                    }
                }//fim while
                if (cont == 0) {
                    Util.mensagemErro("Estão faltando arquivos corrente do orgão: " + orgao1);
                    throw new RuntimeException("Estão faltando arquivos corrente do orgão: " + orgao1);
                }
                b = ArquivoAnteriorAcumulado.getAcumulado(meses, 1, mes);
                rs.getStatement().close();
                } finally {
                    co.close();
                }
                int i = 0;
                try {
                    // A null progress throws inside this try. The catch logs the exception, and
                    // the group sums and totals for this orgao are not written.
                    progress.setMaxProgress(b.getContasCorrentes().size());
                    progress.setProgress(0);
                    for (ContaCorrente c : b.getContasCorrentes()) {
                        String conta = c.getCodigoContabil().getContaContabil();
                        
                        // valor is the raw final balance. The side it goes to comes only from
                        // NatFinal, not from the account's first digit as in getBalancoSyriria12.
                        double valor = (c.getMovimentoContabil().getSaldoFinalDbl());

                        // Accounts with neither a positive final balance nor a positive initial
                        // balance are skipped. Example: final 0 and initial 0 is skipped, while
                        // final -10 with initial 5 passes and adds -10 to its group.
                        if (c.getMovimentoContabil().getSaldoFinalDbl() > 0 || c.getMovimentoContabil().getSaldoInicialDbl() > 0) {
                            // The groups from 112 to 229 use distinct three-character prefixes,
                            // with 124 and 125 sharing one group, so an account lands in at most
                            // one of them.
                            if (conta.startsWith("112")) {
                                if (c.getMovimentoContabil().getNatFinal().equals("D")) {
                                    resultado_12_d += valor;
                                } else {
                                    resultado_12_c += valor;
                                }
                            }
                            if (conta.startsWith("113")) {
                                if (c.getMovimentoContabil().getNatFinal().equals("D")) {
                                    resultado_13_d += valor;
                                } else {
                                    resultado_13_c += valor;
                                }
                            }
                            if (conta.startsWith("115")) {
                                if (c.getMovimentoContabil().getNatFinal().equals("D")) {
                                    resultado_15_d += valor;
                                } else {
                                    resultado_15_c += valor;
                                }
                            }
                            if (conta.startsWith("116")) {
                                if (c.getMovimentoContabil().getNatFinal().equals("D")) {
                                    resultado_16_d += valor;
                                } else {
                                    resultado_16_c += valor;
                                }
                            }
                            if (conta.startsWith("119")) {
                                if (c.getMovimentoContabil().getNatFinal().equals("D")) {
                                    resultado_19_d += valor;
                                } else {
                                    resultado_19_c += valor;
                                }
                            }
                            if (conta.startsWith("121")) {
                                if (c.getMovimentoContabil().getNatFinal().equals("D")) {
                                    resultado_21_d += valor;
                                } else {
                                    resultado_21_c += valor;
                                }
                            }
                            if (conta.startsWith("122")) {
                                if (c.getMovimentoContabil().getNatFinal().equals("D")) {
                                    resultado_22_d += valor;
                                } else {
                                    resultado_22_c += valor;
                                }
                            }
                            if (conta.startsWith("123")) {
                                if (c.getMovimentoContabil().getNatFinal().equals("D")) {
                                    resultado_23_d += valor;
                                } else {
                                    resultado_23_c += valor;
                                }
                            }
                            if (conta.startsWith("124") || conta.startsWith("125")) {
                                if (c.getMovimentoContabil().getNatFinal().equals("D")) {
                                    resultado_2425_d += valor;
                                } else {
                                    resultado_2425_c += valor;
                                }
                            }
                            if (conta.startsWith("211")) {
                                if (c.getMovimentoContabil().getNatFinal().equals("D")) {
                                    resultado_211_d += valor;
                                } else {
                                    resultado_211_c += valor;
                                }
                            }
                            if (conta.startsWith("212")) {
                                if (c.getMovimentoContabil().getNatFinal().equals("D")) {
                                    resultado_212_d += valor;
                                } else {
                                    resultado_212_c += valor;
                                }
                            }
                            if (conta.startsWith("213")) {
                                if (c.getMovimentoContabil().getNatFinal().equals("D")) {
                                    resultado_213_d += valor;
                                } else {
                                    resultado_213_c += valor;
                                }
                            }
                            if (conta.startsWith("214")) {
                                if (c.getMovimentoContabil().getNatFinal().equals("D")) {
                                    resultado_214_d += valor;
                                } else {
                                    resultado_214_c += valor;
                                }
                            }
                            if (conta.startsWith("217")) {
                                if (c.getMovimentoContabil().getNatFinal().equals("D")) {
                                    resultado_217_d += valor;
                                } else {
                                    resultado_217_c += valor;
                                }
                            }
                            // Accounts whose first nine characters are 218810000 are kept out
                            // whatever the year. This matches the query resultadoExtra uses before
                            // 2019.
                            if (conta.startsWith("218") && !conta.startsWith("218810000")) {
                                if (c.getMovimentoContabil().getNatFinal().equals("D")) {
                                    resultado_218_d += valor;
                                } else {
                                    resultado_218_c += valor;
                                }
                            }
                            if (conta.startsWith("221")) {
                                if (c.getMovimentoContabil().getNatFinal().equals("D")) {
                                    resultado_221_d += valor;
                                } else {
                                    resultado_221_c += valor;
                                }
                            }
                            if (conta.startsWith("222")) {
                                if (c.getMovimentoContabil().getNatFinal().equals("D")) {
                                    resultado_222_d += valor;
                                } else {
                                    resultado_222_c += valor;
                                }
                            }
                            if (conta.startsWith("223")) {
                                if (c.getMovimentoContabil().getNatFinal().equals("D")) {
                                    resultado_223_d += valor;
                                } else {
                                    resultado_223_c += valor;
                                }
                            }
                            if (conta.startsWith("224")) {
                                if (c.getMovimentoContabil().getNatFinal().equals("D")) {
                                    resultado_224_d += valor;
                                } else {
                                    resultado_224_c += valor;
                                }
                            }
                            if (conta.startsWith("227")) {
                                if (c.getMovimentoContabil().getNatFinal().equals("D")) {
                                    resultado_227_d += valor;
                                } else {
                                    resultado_227_c += valor;
                                }
                            }
                            if (conta.startsWith("228")) {
                                if (c.getMovimentoContabil().getNatFinal().equals("D")) {
                                    resultado_228_d += valor;
                                } else {
                                    resultado_228_c += valor;
                                }
                            }
                            if (conta.startsWith("229")) {
                                if (c.getMovimentoContabil().getNatFinal().equals("D")) {
                                    resultado_229_d += valor;
                                } else {
                                    resultado_229_c += valor;
                                }
                            }
                            // '3000000000' has ten characters, so this group takes only accounts
                            // whose code begins with that exact text.
                            if (conta.startsWith("3000000000")) {
                                if (c.getMovimentoContabil().getNatFinal().equals("D")) {
                                    resultado_3_d += valor;
                                } else {
                                    resultado_3_c += valor;
                                }
                            }
                            // Eight prefixes feed the single 351 pair. The three eleven-character
                            // ones are the nine-character SQL prefixes 351320201, 351320202 and
                            // 351320299 followed by 00.
                            if (conta.startsWith("351120100")) {
                                if (c.getMovimentoContabil().getNatFinal().equals("D")) {
                                    resultado_351_d += valor;
                                } else {
                                    resultado_351_c += valor;
                                }
                            }
                            if (conta.startsWith("351120200")) {
                                if (c.getMovimentoContabil().getNatFinal().equals("D")) {
                                    resultado_351_d += valor;
                                } else {
                                    resultado_351_c += valor;
                                }
                            }
                            if (conta.startsWith("351120300")) {
                                if (c.getMovimentoContabil().getNatFinal().equals("D")) {
                                    resultado_351_d += valor;
                                } else {
                                    resultado_351_c += valor;
                                }
                            }
                            if (conta.startsWith("351120900")) {
                                if (c.getMovimentoContabil().getNatFinal().equals("D")) {
                                    resultado_351_d += valor;
                                } else {
                                    resultado_351_c += valor;
                                }
                            }
                            if (conta.startsWith("351320100")) {
                                if (c.getMovimentoContabil().getNatFinal().equals("D")) {
                                    resultado_351_d += valor;
                                } else {
                                    resultado_351_c += valor;
                                }
                            }
                            if (conta.startsWith("35132020100")) {
                                if (c.getMovimentoContabil().getNatFinal().equals("D")) {
                                    resultado_351_d += valor;
                                } else {
                                    resultado_351_c += valor;
                                }
                            }
                            if (conta.startsWith("35132020200")) {
                                if (c.getMovimentoContabil().getNatFinal().equals("D")) {
                                    resultado_351_d += valor;
                                } else {
                                    resultado_351_c += valor;
                                }
                            }
                            if (conta.startsWith("35132029900")) {
                                if (c.getMovimentoContabil().getNatFinal().equals("D")) {
                                    resultado_351_d += valor;
                                } else {
                                    resultado_351_c += valor;
                                }
                            }
                            if (conta.startsWith("622130000")) {
                                if (c.getMovimentoContabil().getNatFinal().equals("D")) {
                                    resultado_62213_d += valor;
                                } else {
                                    resultado_62213_c += valor;
                                }
                            }
                            if (conta.startsWith("400000000")) {
                                if (c.getMovimentoContabil().getNatFinal().equals("D")) {
                                    resultado_4_d += valor;
                                } else {
                                    resultado_4_c += valor;
                                }
                            }
                            // Eight 451 prefixes feed the 451 pair, the last one being
                            // 45132029900. Each is the SQL's seven- or nine-character 451 prefix
                            // padded with zeros.
                            if (conta.startsWith("451120100")) {
                                if (c.getMovimentoContabil().getNatFinal().equals("D")) {
                                    resultado_451_d += valor;
                                } else {
                                    resultado_451_c += valor;
                                }
                            }
                            if (conta.startsWith("451120200")) {
                                if (c.getMovimentoContabil().getNatFinal().equals("D")) {
                                    resultado_451_d += valor;
                                } else {
                                    resultado_451_c += valor;
                                }
                            }
                            if (conta.startsWith("451120300")) {
                                if (c.getMovimentoContabil().getNatFinal().equals("D")) {
                                    resultado_451_d += valor;
                                } else {
                                    resultado_451_c += valor;
                                }
                            }
                            if (conta.startsWith("451320100")) {
                                if (c.getMovimentoContabil().getNatFinal().equals("D")) {
                                    resultado_451_d += valor;
                                } else {
                                    resultado_451_c += valor;
                                }
                            }
                            if (conta.startsWith("45132020100")) {
                                if (c.getMovimentoContabil().getNatFinal().equals("D")) {
                                    resultado_451_d += valor;
                                } else {
                                    resultado_451_c += valor;
                                }
                            }
                            if (conta.startsWith("45132020200")) {
                                if (c.getMovimentoContabil().getNatFinal().equals("D")) {
                                    resultado_451_d += valor;
                                } else {
                                    resultado_451_c += valor;
                                }
                            }
                            if (conta.startsWith("45132020500")) {
                                if (c.getMovimentoContabil().getNatFinal().equals("D")) {
                                    resultado_451_d += valor;
                                } else {
                                    resultado_451_c += valor;
                                }
                            }
                            if (conta.startsWith("45132029900")) {
                                if (c.getMovimentoContabil().getNatFinal().equals("D")) {
                                    resultado_451_d += valor;
                                } else {
                                    resultado_451_c += valor;
                                }
                            }
                            if (conta.startsWith("621200000")) {
                                if (c.getMovimentoContabil().getNatFinal().equals("D")) {
                                    resultado_451_d += valor;
                                } else {
                                    resultado_451_c += valor;
                                }
                            }
                            if (conta.startsWith("621300000")) {
                                if (c.getMovimentoContabil().getNatFinal().equals("D")) {
                                    resultado_6213_d += valor;
                                } else {
                                    resultado_6213_c += valor;
                                }
                            }
                        }//fim if
                        i++;
                        progress.setProgress(i);
                    }//fim for b
                    // Each group's excess goes to whichever side is larger, and a tie sends zero
                    // to resultado_d. Example: a 112 credit of 700 against a debit of 1000 adds
                    // 300 to resultado_d.
                    if (resultado_12_c > resultado_12_d) {
                        resultado_c += resultado_12_c - resultado_12_d;
                    } else {
                        resultado_d += resultado_12_d - resultado_12_c;
                    }
                    if (resultado_13_c > resultado_13_d) {
                        resultado_c += resultado_13_c - resultado_13_d;
                    } else {
                        resultado_d += resultado_13_d - resultado_13_c;
                    }
                    if (resultado_15_c > resultado_15_d) {
                        resultado_c += resultado_15_c - resultado_15_d;
                    } else {
                        resultado_d += resultado_15_d - resultado_15_c;
                    }
                    if (resultado_16_c > resultado_16_d) {
                        resultado_c += resultado_16_c - resultado_16_d;
                    } else {
                        resultado_d += resultado_16_d - resultado_16_c;
                    }
                    if (resultado_19_c > resultado_19_d) {
                        resultado_c += resultado_19_c - resultado_19_d;
                    } else {
                        resultado_d += resultado_19_d - resultado_19_c;
                    }
                    if (resultado_21_c > resultado_21_d) {
                        resultado_c += resultado_21_c - resultado_21_d;
                    } else {
                        resultado_d += resultado_21_d - resultado_21_c;
                    }
                    if (resultado_22_c > resultado_22_d) {
                        resultado_c += resultado_22_c - resultado_22_d;
                    } else {
                        resultado_d += resultado_22_d - resultado_22_c;
                    }
                    if (resultado_23_c > resultado_23_d) {
                        resultado_c += resultado_23_c - resultado_23_d;
                    } else {
                        resultado_d += resultado_23_d - resultado_23_c;
                    }
                    if (resultado_2425_c > resultado_2425_d) {
                        resultado_c += resultado_2425_c - resultado_2425_d;
                    } else {
                        resultado_d += resultado_2425_d - resultado_2425_c;
                    }
                    // The 211, 212 and 213 groups are first corrected by the line-11, line-12 and
                    // line-13 sums from getBalancoSyriria12. The 531 sums come off the credit side
                    // and the 896 sums off the debit side. Example: a 211 credit of 1000 with
                    // saldo_531 100, against a 211 debit of 400 with saldo_896 50, gives 900
                    // against 350, so 550 goes to resultado_c.
                    if ((resultado_211_c - saldo_531) > (resultado_211_d - saldo_896)) {
                        resultado_c += (resultado_211_c - saldo_531) - (resultado_211_d - saldo_896);
                    } else {
                        resultado_d += (resultado_211_d - saldo_896) - (resultado_211_c - saldo_531);
                    }
                    if ((resultado_212_c - saldo_531_a) > (resultado_212_d - saldo_896_a)) {
                        resultado_c += (resultado_212_c - saldo_531_a) - (resultado_212_d - saldo_896_a);
                    } else {
                        resultado_d += (resultado_212_d - saldo_896_a) - (resultado_212_c - saldo_531_a);
                    }
                    if ((resultado_213_c - saldo_531_b) > (resultado_213_d - saldo_896_b)) {
                        resultado_c += (resultado_213_c - saldo_531_b) - (resultado_213_d - saldo_896_b);
                    } else {
                        resultado_d += (resultado_213_d - saldo_896_b) - (resultado_213_c - saldo_531_b);
                    }
                    if (resultado_214_c > resultado_214_d) {
                        resultado_c += resultado_214_c - resultado_214_d;
                    } else {
                        resultado_d += resultado_214_d - resultado_214_c;
                    }
                    if (resultado_217_c > resultado_217_d) {
                        resultado_c += resultado_217_c - resultado_217_d;
                    } else {
                        resultado_d += resultado_217_d - resultado_217_c;
                    }
                    if (resultado_218_c > resultado_218_d) {
                        resultado_c += resultado_218_c - resultado_218_d;
                    } else {
                        resultado_d += resultado_218_d - resultado_218_c;
                    }
                    if (resultado_221_c > resultado_221_d) {
                        resultado_c += resultado_221_c - resultado_221_d;
                    } else {
                        resultado_d += resultado_221_d - resultado_221_c;
                    }
                    if (resultado_222_c > resultado_222_d) {
                        resultado_c += resultado_222_c - resultado_222_d;
                    } else {
                        resultado_d += resultado_222_d - resultado_222_c;
                    }
                    if (resultado_223_c > resultado_223_d) {
                        resultado_c += resultado_223_c - resultado_223_d;
                    } else {
                        resultado_d += resultado_223_d - resultado_223_c;
                    }
                    if (resultado_224_c > resultado_224_d) {
                        resultado_c += resultado_224_c - resultado_224_d;
                    } else {
                        resultado_d += resultado_224_d - resultado_224_c;
                    }
                    if (resultado_227_c > resultado_227_d) {
                        resultado_c += resultado_227_c - resultado_227_d;
                    } else {
                        resultado_d += resultado_227_d - resultado_227_c;
                    }
                    if (resultado_228_c > resultado_228_d) {
                        resultado_c += resultado_228_c - resultado_228_d;
                    } else {
                        resultado_d += resultado_228_d - resultado_228_c;
                    }
                    if (resultado_229_c > resultado_229_d) {
                        resultado_c += resultado_229_c - resultado_229_d;
                    } else {
                        resultado_d += resultado_229_d - resultado_229_c;
                    }
                    // This line uses valorc37/valord37 from getBalancoSyriria12 rather than
                    // accounts grouped in this method.
                    if (valorc37 > valord37) {
                        // Example: valorc37 1200 against valord37 200 adds 1000 to resultado_c.
                        resultado_c += valorc37 - valord37;
                    } else {
                        resultado_d += valord37 - valorc37;
                    }
                    //linha 38
                    double saldo351 = resultado_351_d - resultado_351_c;
                    // saldo351 is debit minus credit and saldo62213 is credit minus debit. Both
                    // reduce the class 3 debit side, just as saldo_351 and saldo_6213 do in
                    // resultadoExtra.
                    double saldo62213 = resultado_62213_c - resultado_62213_d;
                    // Example: resultado_3_d 10000, saldo351 1000 and saldo62213 2000 give
                    // valor_c38_debito 7000, which is then compared with resultado_3_c.
                    double valor_c38_debito = (resultado_3_d - (saldo62213 + saldo351));
                    double valor_c38_credito = resultado_3_c;

                    if (valor_c38_credito > valor_c38_debito) {
                        resultado_c += valor_c38_credito - valor_c38_debito;
                    } else {
                        resultado_d += valor_c38_debito - valor_c38_credito;
                    }
                    //linha 39
                    double saldo451 = resultado_451_c - resultado_451_d;
                    double saldo6213 = resultado_6213_c - resultado_6213_d;
                    double valor_c39_debito = resultado_4_d;
                    // Example: resultado_4_c 9000, saldo6213 1500 and saldo451 500 give
                    // valor_c39_credito 7000 against a debit of resultado_4_d.
                    double valor_c39_credito = resultado_4_c - (saldo6213 + saldo451);

                    if (valor_c39_credito > valor_c39_debito) {
                        resultado_c += valor_c39_credito - valor_c39_debito;
                    } else {
                        resultado_d += valor_c39_debito - valor_c39_credito;
                    }
                    // These setters run inside the try, so an orgao whose account loop threw
                    // leaves the totals written for the previous orgao.
                    setTotal_credito(resultado_c);
                    setTotal_debito(resultado_d);
                } //fim try b  
                catch (Exception ex) {
                    // Logs the exception and continues with the next orgao.
                    Logger.getLogger(Anexo_XIII_ResultadoExtra_XML.class.getName()).log(Level.SEVERE, null, ex);
                }//fim catch b 
            }//fim for orgao
    }//fim getBalancoSyriria13

    public void resultadoExtra(boolean useMap) {
        // param starts as a map that is dropped when this method returns. It becomes the instance
        // map when useMap is true, and then every put lands in the caller's map.
        Map param = new HashMap();
        if (useMap) {
            param = map;
        }

        double resultado_c = 0.00;
        double resultado_d = 0.00;

        // lista de orgaos separada por virgula para a clausula IN
        String orgaos = String.join(", ", orgao);
        // Example: orgao {"1", "3"} becomes "1, 3", giving ID_ORGAO in (1, 3), so one query covers
        // every orgao at once. This query sums entries by their debit account, joining the plan
        // account on ID_DEVEDORA. The left joins keep entries that have no empenho or despesa.
        // Filters on ID_PLANO alone include such entries, while filters on de.ID_DESPESA drop
        // them, because a NULL despesa never equals a character.
        String sql_devedor = "SELECT sum(d.VALOR) AS TOTAL\n"
                + "from CONTABIL_DIARIO d\n"
                + "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_DEVEDORA\n"
                + "left join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = d.ID_REGEMPENHO\n"
                + "left join CONTABIL_DESPESA de on de.ID_REGDESPESA = e.ID_SUBELEMENTO\n"
                + "where d.ID_EXERCICIO = " + exercicio + "\n"
                + "and d.ID_ORGAO in (" + orgaos + ")";

        // Same query keyed on ID_CREDORA, giving the credit-side sum for the same filter.
        String sql_credor = "SELECT sum(d.VALOR) AS TOTAL\n"
                + "from CONTABIL_DIARIO d\n"
                + "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_CREDORA\n"
                + "left join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = d.ID_REGEMPENHO\n"
                + "left join CONTABIL_DESPESA de on de.ID_REGDESPESA = e.ID_SUBELEMENTO\n"
                + "where d.ID_EXERCICIO = " + exercicio + "\n"
                + "and d.ID_ORGAO in (" + orgaos + ")";
        //IMPOSTOS
        //Linha h12
        String where_sql = "\nand d.MES <= " + mes + "\n"
                + "and substring(p.ID_PLANO from 1 for 3) = '112'\n"
                + "and d.TIPO <> 'ABE'";
        // In every h/i pair of this method, the variable ending in c takes the debit-side sum and
        // the one ending in d takes the credit-side sum.
        String cmd_sql = sql_devedor + where_sql;
        EddyDataSource.Query qry = acesso.newQuery(cmd_sql);
        double valor_c12 = 0.00;
        // A SUM without GROUP BY returns one row, so the 0.00 default applies only when no row
        // comes back at all.
        if (qry.next()) {
            valor_c12 = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_d12 = 0.00;
        if (qry.next()) {
            valor_d12 = qry.getDouble("TOTAL");
        }
        // h holds the debit-side sum and i the credit-side sum.
        param.put("h12", (valor_c12));
        param.put("i12", (valor_d12));
        // Example: debit 1000 and credit 1500 put 500 into j12 and resultado_c, while debit 1500
        // and credit 1000 put 500 into l12 and resultado_d. Equal sums put 0 into l12. This first
        // line assigns instead of adding, which gives the same result because both results start
        // at 0.00.
        if (valor_d12 > valor_c12) {
            resultado_c = valor_d12 - valor_c12;
            param.put("j12", (valor_d12 - valor_c12));
        } else {
            resultado_d = valor_c12 - valor_d12;
            param.put("l12", (valor_c12 - valor_d12));
        }

        //Linha h13
        where_sql = "\nand d.MES <= " + mes + "\n"
                + "and substring(p.ID_PLANO from 1 for 3) = '113'\n"
                + "and d.TIPO <> 'ABE'";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_c13 = 0.00;
        if (qry.next()) {
            valor_c13 = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_d13 = 0.00;
        if (qry.next()) {
            valor_d13 = qry.getDouble("TOTAL");
        }
        param.put("h13", (valor_c13));
        param.put("i13", (valor_d13));
        if (valor_d13 > valor_c13) {
            resultado_c += valor_d13 - valor_c13;
            param.put("j13", (valor_d13 - valor_c13));
        } else {
            resultado_d += valor_c13 - valor_d13;
            param.put("l13", (valor_c13 - valor_d13));
        }
        //Linha h15
        where_sql = "\nand d.MES <= " + mes + "\n"
                + "and substring(p.ID_PLANO from 1 for 3) = '115'\n"
                + "and d.TIPO <> 'ABE'";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_c15 = 0.00;
        if (qry.next()) {
            valor_c15 = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_d15 = 0.00;
        if (qry.next()) {
            valor_d15 = qry.getDouble("TOTAL");
        }
        param.put("h15", (valor_c15));
        param.put("i15", (valor_d15));
        if (valor_d15 > valor_c15) {
            resultado_c += valor_d15 - valor_c15;
            param.put("j15", (valor_d15 - valor_c15));
        } else {
            resultado_d += valor_c15 - valor_d15;
            param.put("l15", (valor_c15 - valor_d15));
        }
        //Linha h15a
        where_sql = "\nand d.MES <= " + mes + "\n"
                + "and substring(p.ID_PLANO from 1 for 3) = '116'\n"
                + "and d.TIPO <> 'ABE'";

        // The key suffixes do not follow the prefixes: 15a carries group 116, 16 carries 119 and
        // 18 carries 121, and the keys are kept as they are.
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_c15a = 0.00;
        if (qry.next()) {
            valor_c15a = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_d15a = 0.00;
        if (qry.next()) {
            valor_d15a = qry.getDouble("TOTAL");
        }
        param.put("h15a", (valor_c15a));
        param.put("i15a", (valor_d15a));
        if (valor_d15a > valor_c15a) {
            resultado_c += valor_d15a - valor_c15a;
            param.put("j15a", (valor_d15a - valor_c15a));
        } else {
            resultado_d += valor_c15a - valor_d15a;
            param.put("l15a", (valor_c15a - valor_d15a));
        }
        //Linha h16
        where_sql = "\nand d.MES <= " + mes + "\n"
                + "and substring(p.ID_PLANO from 1 for 3) = '119'\n"
                + "and d.TIPO <> 'ABE'";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_c16 = 0.00;
        if (qry.next()) {
            valor_c16 = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_d16 = 0.00;
        if (qry.next()) {
            valor_d16 = qry.getDouble("TOTAL");
        }
        param.put("h16", (valor_c16));
        param.put("i16", (valor_d16));
        if (valor_d16 > valor_c16) {
            resultado_c += valor_d16 - valor_c16;
            param.put("j16", (valor_d16 - valor_c16));
        } else {
            resultado_d += valor_c16 - valor_d16;
            param.put("l16", (valor_c16 - valor_d16));
        }
        //Linha h18
        where_sql = "\nand d.MES <= " + mes + "\n"
                + "and substring(p.ID_PLANO from 1 for 3) = '121'\n"
                + "and d.TIPO <> 'ABE'";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        // valor_c17 and valor_d17 feed the h18 keys, so the variable number and the key number
        // differ here.
        double valor_c17 = 0.00;
        if (qry.next()) {
            valor_c17 = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_d17 = 0.00;
        if (qry.next()) {
            valor_d17 = qry.getDouble("TOTAL");
        }
        param.put("h18", (valor_c17));
        param.put("i18", (valor_d17));
        if (valor_d17 > valor_c17) {
            resultado_c += valor_d17 - valor_c17;
            param.put("j18", (valor_d17 - valor_c17));
        } else {
            resultado_d += valor_c17 - valor_d17;
            param.put("l18", (valor_c17 - valor_d17));
        }
        //Linha h19
        where_sql = "\nand d.MES <= " + mes + "\n"
                + "and substring(p.ID_PLANO from 1 for 3) = '122'\n"
                + "and d.TIPO <> 'ABE'";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_c19 = 0.00;
        if (qry.next()) {
            valor_c19 = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_d19 = 0.00;
        if (qry.next()) {
            valor_d19 = qry.getDouble("TOTAL");
        }
        param.put("h19", (valor_c19));
        param.put("i19", (valor_d19));
        if (valor_d19 > valor_c19) {
            resultado_c += valor_d19 - valor_c19;
            param.put("j19", (valor_d19 - valor_c19));
        } else {
            resultado_d += valor_c19 - valor_d19;
            param.put("l19", (valor_c19 - valor_d19));
        }
        //Linha h20
        where_sql = "\nand d.MES <= " + mes + "\n"
                + "and substring(p.ID_PLANO from 1 for 3) = '123'\n"
                + "and d.TIPO <> 'ABE'";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_c20 = 0.00;
        if (qry.next()) {
            valor_c20 = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_d20 = 0.00;
        if (qry.next()) {
            valor_d20 = qry.getDouble("TOTAL");
        }
        param.put("h20", (valor_c20));
        param.put("i20", (valor_d20));
        if (valor_d20 > valor_c20) {
            resultado_c += valor_d20 - valor_c20;
            param.put("j20", (valor_d20 - valor_c20));
        } else {
            resultado_d += valor_c20 - valor_d20;
            param.put("l20", (valor_c20 - valor_d20));
        }
        //Linha h21
        where_sql = "\nand d.MES <= " + mes + "\n"
                + "and substring(p.ID_PLANO from 1 for 3) in ('124', '125')\n"
                + "and d.TIPO <> 'ABE'";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_c21 = 0.00;
        if (qry.next()) {
            valor_c21 = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_d21 = 0.00;
        if (qry.next()) {
            valor_d21 = qry.getDouble("TOTAL");
        }
        param.put("h21", (valor_c21));
        param.put("i21", (valor_d21));
        if (valor_d21 > valor_c21) {
            resultado_c += valor_d21 - valor_c21;
            param.put("j21", (valor_d21 - valor_c21));
        } else {
            resultado_d += valor_c21 - valor_d21;
            param.put("l21", (valor_c21 - valor_d21));
        }
        //TRANSFERENCIAS CORRENTES
        //Linha h23
        where_sql = "\nand d.MES <= " + mes + "\n"
                + "and substring(p.ID_PLANO from 1 for 3) = '211'\n"
                + "and d.tipo <> 'ABE'";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_c23 = 0.00;
        if (qry.next()) {
            valor_c23 = qry.getDouble("TOTAL");
        }
        where_sql = "\nand d.MES <= " + mes + "\n"
                + "and substring(p.ID_PLANO from 1 for 9) in ('896210200', '896220300') \n"
                + "and substring(de.ID_DESPESA from 2 for 1) = '1'";
        // This 896 filter has no TIPO condition, so entries of type 'ABE' count here.
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_896_d = 0.00;
        if (qry.next()) {
            valor_896_d = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_896_c = 0.00;
        if (qry.next()) {
            valor_896_c = qry.getDouble("TOTAL");
        }
        // When mes is 13 and the month-13 figures net to zero, both sums are read again up to
        // month 12. If a re-query returns no row, the month-13 value stays. Example: mes 13 with
        // an 896 debit of 400 and a credit of 400 nets 0, so both are re-read with MES <= 12.
        if (mes == 13 && (valor_896_c - valor_896_d) == 0) {
            where_sql = "\nand d.MES <= " + (mes - 1) + "\n"
                    + "and substring(p.ID_PLANO from 1 for 9) in ('896210200', '896220300') \n"
                    + "and substring(de.ID_DESPESA from 2 for 1) = '1'";
            cmd_sql = sql_devedor + where_sql;
            qry = acesso.newQuery(cmd_sql);
            if (qry.next()) {
                valor_896_d = qry.getDouble("TOTAL");
            }
            cmd_sql = sql_credor + where_sql;
            qry = acesso.newQuery(cmd_sql);
            if (qry.next()) {
                valor_896_c = qry.getDouble("TOTAL");
            }
        }
        //linha 11
        valor_c23 -= valor_896_c - valor_896_d;
        // h23 and i23 store the adjusted figures, not the raw 211 sums.
        param.put("h23", (valor_c23));
        where_sql = "\nand d.MES <= " + mes + "\n"
                + "and substring(p.ID_PLANO from 1 for 3) = '211'\n"
                + "and d.tipo <> 'ABE'";
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_d23 = 0.00;
        if (qry.next()) {
            valor_d23 = qry.getDouble("TOTAL");
        }
        // The prefixes here have four characters, '5317' and '5327'. They cover more accounts than
        // the nine-character 531700000 and 532700000 used in getBalancoSyriria12 and for line 25.
        where_sql = "\nand d.MES <= " + mes + "\n"
                + "and substring(p.ID_PLANO from 1 for 4) in ('5317', '5327') \n"
                + "and substring(de.ID_DESPESA from 2 for 1) = '1'";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_531_d = 0.00;
        if (qry.next()) {
            valor_531_d = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_531_c = 0.00;
        if (qry.next()) {
            valor_531_c = qry.getDouble("TOTAL");
        }
        //linha 12
        valor_d23 -= valor_531_d - valor_531_c;
        param.put("i23", (valor_d23));
        if (valor_d23 > valor_c23) {
            resultado_c += valor_d23 - valor_c23;
            param.put("j23", (valor_d23 - valor_c23));
        } else {
            resultado_d += valor_c23 - valor_d23;
            param.put("l23", (valor_c23 - valor_d23));
        }
        //Linha h24
        where_sql = "\nand d.MES <= " + mes + "\n"
                + "and substring(p.ID_PLANO from 1 for 3) = '212'\n"
                + "and d.TIPO <> 'ABE'";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_c24 = 0.00;
        if (qry.next()) {
            valor_c24 = qry.getDouble("TOTAL");
        }
        // The seven-character prefixes 8962102 and 8962203 match every account the nine-character
        // 896 prefixes do, and more. This filter also carries the TIPO condition.
        where_sql = "\nand d.MES <= " + mes + "\n"
                + "and substring(p.ID_PLANO from 1 for 7) in ('8962102', '8962203') \n"
                + "and substring(de.ID_DESPESA from 2 for 1) = '2'\n"
                + "and d.TIPO <> 'ABE'";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_896_d = 0.00;
        if (qry.next()) {
            valor_896_d = qry.getDouble("TOTAL");
        }
        if (valor_896_d == 0 && mes == 13) {
            where_sql = "\nand d.MES <= " + (mes - 1) + "\n"
                    + "and substring(p.ID_PLANO from 1 for 7) in ('8962102', '8962203') \n"
                    + "and substring(de.ID_DESPESA from 2 for 1) = '2'\n"
                    + "and d.TIPO <> 'ABE'";
            cmd_sql = sql_devedor + where_sql;
            qry = acesso.newQuery(cmd_sql);
            if (qry.next()) {
                valor_896_d = qry.getDouble("TOTAL");
            }
        }
        where_sql = "\nand d.MES <= " + mes + "\n"
                + "and substring(p.ID_PLANO from 1 for 7) in ('8962102', '8962203') \n"
                + "and substring(de.ID_DESPESA from 2 for 1) = '2'\n"
                + "and d.TIPO <> 'ABE'";
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_896_c = 0.00;
        if (qry.next()) {
            valor_896_c = qry.getDouble("TOTAL");
        }
        // Credit-side counterpart of the fallback above, independent of the debit result.
        if (valor_896_c == 0 && mes == 13) {
            where_sql = "\nand d.MES <= " + (mes - 1) + "\n"
                    + "and substring(p.ID_PLANO from 1 for 7) in ('8962102', '8962203') \n"
                    + "and substring(de.ID_DESPESA from 2 for 1) = '2'\n"
                    + "and d.TIPO <> 'ABE'";
            cmd_sql = sql_credor + where_sql;
            qry = acesso.newQuery(cmd_sql);
            if (qry.next()) {
                valor_896_c = qry.getDouble("TOTAL");
            }
        }
        valor_c24 -= valor_896_c - valor_896_d;
        param.put("h24", (valor_c24));
        where_sql = "\nand d.MES <= " + mes + "\n"
                + "and substring(p.ID_PLANO from 1 for 3) = '212'\n"
                + "and d.TIPO <> 'ABE'";
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_d24 = 0.00;
        if (qry.next()) {
            valor_d24 = qry.getDouble("TOTAL");
        }
        where_sql = "\nand d.MES <= " + mes + "\n"
                + "and substring(p.ID_PLANO from 1 for 4) in ('5317', '5327') \n"
                + "and substring(de.ID_DESPESA from 2 for 1) = '2'\n"
                + "and d.TIPO <> 'ABE'";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_531_d = 0.00;
        if (qry.next()) {
            valor_531_d = qry.getDouble("TOTAL");
        }
        where_sql = "\nand d.MES <= " + mes + "\n"
                + "and substring(p.ID_PLANO from 1 for 4) in ('5317', '5327') \n"
                + "and substring(de.ID_DESPESA from 2 for 1) = '2'\n"
                + "and d.TIPO <> 'ABE'";
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_531_c = 0.00;
        if (qry.next()) {
            valor_531_c = qry.getDouble("TOTAL");
        }
        // Example: valor_d24 3000, with a 531 debit of 400 and a credit of 0, becomes 2600.
        valor_d24 -= valor_531_d - valor_531_c;
        param.put("i24", (valor_d24));
        if (valor_d24 > valor_c24) {
            resultado_c += valor_d24 - valor_c24;
            param.put("j24", (valor_d24 - valor_c24));
        } else {
            resultado_d += valor_c24 - valor_d24;
            param.put("l24", (valor_c24 - valor_d24));
        }
        //Linha h25
        where_sql = "\nand d.MES <= " + mes + "\n"
                + "and substring(p.ID_PLANO from 1 for 3) = '213'\n"
                + "and d.tipo <> 'ABE'";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_c25 = 0.00;
        if (qry.next()) {
            valor_c25 = qry.getDouble("TOTAL");
        }
        where_sql = "\nand d.MES <= " + mes + "\n"
                + "and substring(p.ID_PLANO from 1 for 9) in ('896210200', '896220300') \n"
                + "and substring(de.ID_DESPESA from 2 for 1) in ('3', '4', '5', '6')\n"
                + "and d.tipo <> 'ABE'";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_896_d = 0.00;
        if (qry.next()) {
            valor_896_d = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_896_c = 0.00;
        if (qry.next()) {
            valor_896_c = qry.getDouble("TOTAL");
        }
        if (mes == 13 && (valor_896_c - valor_896_d) == 0) {
            where_sql = "\nand d.MES <= " + (mes - 1) + "\n"
                    + "and substring(p.ID_PLANO from 1 for 9) in ('896210200', '896220300') \n"
                    + "and substring(de.ID_DESPESA from 2 for 1) in ('3', '4', '5', '6')\n"
                    + "and d.tipo <> 'ABE'";
            cmd_sql = sql_devedor + where_sql;
            qry = acesso.newQuery(cmd_sql);
            if (qry.next()) {
                valor_896_d = qry.getDouble("TOTAL");
            }
            cmd_sql = sql_credor + where_sql;
            qry = acesso.newQuery(cmd_sql);
            if (qry.next()) {
                valor_896_c = qry.getDouble("TOTAL");
            }
        }
        // Example: valor_c25 2000, with an 896 credit of 250 and a debit of 50, becomes 1800.
        valor_c25 -= valor_896_c - valor_896_d;
        param.put("h25", (valor_c25));
        where_sql = "\nand d.MES <= " + mes + "\n"
                + "and substring(p.ID_PLANO from 1 for 3) = '213'\n"
                + "and d.tipo <> 'ABE'";
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_d25 = 0.00;
        if (qry.next()) {
            valor_d25 = qry.getDouble("TOTAL");
        }
        //Monta Balanço Patrimonial janeiro a dezembro para pegar o TOTAL_CREDITO
        try {
            // getBalancoSyriria12 must run before getBalancoSyriria13. It fills saldo_896,
            // saldo_531, their _a and _b variants, valorc37 and valord37, and getBalancoSyriria13
            // reads all of these for its 211, 212, 213 and "23" lines. These fields are only ever
            // added to. Each instance starts them at zero, and calling the pair a second time
            // would add on top of the first run. A RuntimeException raised for an orgao with no
            // stored file is not caught here, so it leaves the constructor.
            getBalancoSyriria12(param);
            getBalancoSyriria13(param);
        } catch (SQLException ex) {
            Logger.getLogger(Anexo_XIII_ResultadoExtra_XML.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(Anexo_XIII_ResultadoExtra_XML.class.getName()).log(Level.SEVERE, null, ex);
        }
        // This 531 filter uses the nine-character prefixes and has no TIPO condition. It is
        // applied to valor_d25 after the two getBalancoSyriria calls above. Those calls only touch
        // fields and the totals, so they leave the values of this line unchanged.
        where_sql = "\nand d.MES <= " + mes + "\n"
                + "and substring(p.ID_PLANO from 1 for 9) in ('531700000', '532700000') \n"
                + "and substring(de.ID_DESPESA from 2 for 1) in ('3', '4', '5', '6')";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_531_d = 0.00;
        if (qry.next()) {
            valor_531_d = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_531_c = 0.00;
        if (qry.next()) {
            valor_531_c = qry.getDouble("TOTAL");
        }
        //linha 14
        valor_d25 -= valor_531_d - valor_531_c;
        // i25 receives valor_d25 only after the 531 deduction above, while h25 was stored before
        // the getBalancoSyriria calls.
        param.put("i25", (valor_d25));

        // Same netting rule as every line, now on the corrected figures.
        if (valor_d25 > valor_c25) {
            resultado_c += valor_d25 - valor_c25;
            param.put("j25", (valor_d25 - valor_c25));
        } else {
            resultado_d += valor_c25 - valor_d25;
            param.put("l25", (valor_c25 - valor_d25));
        }
        //Linha h26
        where_sql = "\nand d.MES <= " + mes + "\n"
                + "and substring(p.ID_PLANO from 1 for 3) = '214'\n"
                + "and d.TIPO <> 'ABE'";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_c26 = 0.00;
        if (qry.next()) {
            valor_c26 = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_d26 = 0.00;
        if (qry.next()) {
            valor_d26 = qry.getDouble("TOTAL");
        }
        param.put("h26", (valor_c26));
        param.put("i26", (valor_d26));
        if (valor_d26 > valor_c26) {
            resultado_c += valor_d26 - valor_c26;
            param.put("j26", (valor_d26 - valor_c26));
        } else {
            resultado_d += valor_c26 - valor_d26;
            param.put("l26", (valor_c26 - valor_d26));
        }
        //Linha h27
        where_sql = "\nand d.MES <= " + mes + "\n"
                + "and substring(p.ID_PLANO from 1 for 3) = '217'\n"
                + "and d.TIPO <> 'ABE'";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_c27 = 0.00;
        if (qry.next()) {
            valor_c27 = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_d27 = 0.00;
        if (qry.next()) {
            valor_d27 = qry.getDouble("TOTAL");
        }
        param.put("h27", (valor_c27));
        param.put("i27", (valor_d27));
        if (valor_d27 > valor_c27) {
            resultado_c += valor_d27 - valor_c27;
            param.put("j27", (valor_d27 - valor_c27));
        } else {
            resultado_d += valor_c27 - valor_d27;
            param.put("l27", (valor_c27 - valor_d27));
        }

        //Linha h28
        if (exercicio >= 2019) {
            // The year test reads the exercicio given to this instance.
            // From 2019 the whole 218 group is summed, and every account starting 21881
            // is subtracted afterwards. Before 2019 only accounts whose first nine characters are
            // 218810000 are left out. Example: a 218 debit of 1000 with a 21881 debit of 200 gives
            // valor_c28 = 800.
            where_sql = "\nand d.MES <= " + mes + "\n"
                    + "and substring(p.ID_PLANO from 1 for 3) = '218' \n"
                    + "and d.TIPO <> 'ABE'";
            cmd_sql = sql_devedor + where_sql;
            qry = acesso.newQuery(cmd_sql);
        } else {
            where_sql = "\nand d.MES <= " + mes + "\n"
                    + "and substring(p.ID_PLANO from 1 for 3) = '218' \n"
                    + "and substring(p.ID_PLANO from 1 for 9) <> '218810000'\n"
                    + "and d.TIPO <> 'ABE'";
            cmd_sql = sql_devedor + where_sql;
            qry = acesso.newQuery(cmd_sql);
        }

        // The debit sum comes from whichever of the two year-dependent queries above ran.
        double valor_c28 = 0.00;
        if (qry.next()) {
            valor_c28 = qry.getDouble("TOTAL");
        }

        // Only from 2019 is the 21881 sum taken off. Before 2019 the nine-character exclusion has
        // already been applied inside the query.
        if (exercicio >= 2019) {
            where_sql = "\nand d.MES <= " + mes + "\n"
                    + "and substring(p.ID_PLANO from 1 for 5) = '21881'\n"
                    + "and d.TIPO <> 'ABE'";
            cmd_sql = sql_devedor + where_sql;
            qry = acesso.newQuery(cmd_sql);

            if (qry.next()) {
                valor_c28 -= qry.getDouble("TOTAL");
            }
        }

        if (exercicio >= 2019) {
            where_sql = "\nand d.MES <= " + mes + "\n"
                    + "and substring(p.ID_PLANO from 1 for 3) = '218' \n"
                    + "and d.TIPO <> 'ABE'";
            cmd_sql = sql_credor + where_sql;
            qry = acesso.newQuery(cmd_sql);
        } else {
            where_sql = "\nand d.MES <= " + mes + "\n"
                    + "and substring(p.ID_PLANO from 1 for 3) = '218' \n"
                    + "and substring(p.ID_PLANO from 1 for 9) <> '218810000'\n"
                    + "and d.TIPO <> 'ABE'";
            cmd_sql = sql_credor + where_sql;
            qry = acesso.newQuery(cmd_sql);
        }

        double valor_d28 = 0.00;
        if (qry.next()) {
            valor_d28 = qry.getDouble("TOTAL");
        }
        
        if (exercicio >= 2019) {
            where_sql = "\nand d.MES <= " + mes + "\n"
                    + "and substring(p.ID_PLANO from 1 for 5) = '21881'\n"
                    + "and d.TIPO <> 'ABE'";
            cmd_sql = sql_credor + where_sql;
            qry = acesso.newQuery(cmd_sql);

            if (qry.next()) {
                valor_d28 -= qry.getDouble("TOTAL");
            }
        }

        // h28 and i28 store the figures after any 21881 subtraction.
        param.put("h28", (valor_c28));
        param.put("i28", (valor_d28));
        if (valor_d28 > valor_c28) {
            resultado_c += valor_d28 - valor_c28;
            param.put("j28", (valor_d28 - valor_c28));
        } else {
            resultado_d += valor_c28 - valor_d28;
            param.put("l28", (valor_c28 - valor_d28));
        }
        //linha h30
        where_sql = "\nand d.MES <= " + mes + "\n"
                + "and substring(p.ID_PLANO from 1 for 3) = '221'\n"
                + "and d.TIPO <> 'ABE'";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_c30 = 0.00;
        if (qry.next()) {
            valor_c30 = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_d30 = 0.00;
        if (qry.next()) {
            valor_d30 = qry.getDouble("TOTAL");
        }
        param.put("h30", (valor_c30));
        param.put("i30", (valor_d30));
        if (valor_d30 > valor_c30) {
            resultado_c += valor_d30 - valor_c30;
            param.put("j30", (valor_d30 - valor_c30));
        } else {
            resultado_d += valor_c30 - valor_d30;
            param.put("l30", (valor_c30 - valor_d30));
        }
        //linha h31
        where_sql = "\nand d.MES <= " + mes + "\n"
                + "and substring(p.ID_PLANO from 1 for 3) = '222'\n"
                + "and d.TIPO <> 'ABE'";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_c31 = 0.00;
        if (qry.next()) {
            valor_c31 = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_d31 = 0.00;
        if (qry.next()) {
            valor_d31 = qry.getDouble("TOTAL");
        }
        param.put("h31", (valor_c31));
        param.put("i31", (valor_d31));
        if (valor_d31 > valor_c31) {
            resultado_c += valor_d31 - valor_c31;
            param.put("j31", (valor_d31 - valor_c31));
        } else {
            resultado_d += valor_c31 - valor_d31;
            param.put("l31", (valor_c31 - valor_d31));
        }
        //linha h32
        where_sql = "\nand d.MES <= " + mes + "\n"
                + "and substring(p.ID_PLANO from 1 for 3) = '223'\n"
                + "and d.TIPO <> 'ABE'";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_c32 = 0.00;
        if (qry.next()) {
            valor_c32 = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_d32 = 0.00;
        if (qry.next()) {
            valor_d32 = qry.getDouble("TOTAL");
        }
        param.put("h32", (valor_c32));
        param.put("i32", (valor_d32));
        if (valor_d32 > valor_c32) {
            resultado_c += valor_d32 - valor_c32;
            param.put("j32", (valor_d32 - valor_c32));
        } else {
            resultado_d += valor_c32 - valor_d32;
            param.put("l32", (valor_c32 - valor_d32));
        }
        //linha h33
        where_sql = "\nand d.MES <= " + mes + "\n"
                + "and substring(p.ID_PLANO from 1 for 3) = '224'\n"
                + "and d.TIPO <> 'ABE'";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_c33 = 0.00;
        if (qry.next()) {
            valor_c33 = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_d33 = 0.00;
        if (qry.next()) {
            valor_d33 = qry.getDouble("TOTAL");
        }
        param.put("h33", (valor_c33));
        param.put("i33", (valor_d33));
        if (valor_d33 > valor_c33) {
            resultado_c += valor_d33 - valor_c33;
            param.put("j33", (valor_d33 - valor_c33));
        } else {
            resultado_d += valor_c33 - valor_d33;
            param.put("l33", (valor_c33 - valor_d33));
        }
        //linha h34
        where_sql = "\nand d.MES <= " + mes + "\n"
                + "and substring(p.ID_PLANO from 1 for 3) = '227'\n"
                + "and d.TIPO <> 'ABE'";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_c34 = 0.00;
        if (qry.next()) {
            valor_c34 = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_d34 = 0.00;
        if (qry.next()) {
            valor_d34 = qry.getDouble("TOTAL");
        }
        param.put("h34", (valor_c34));
        param.put("i34", (valor_d34));
        if (valor_d34 > valor_c34) {
            resultado_c += valor_d34 - valor_c34;
            param.put("j34", (valor_d34 - valor_c34));
        } else {
            resultado_d += valor_c34 - valor_d34;
            param.put("l34", (valor_c34 - valor_d34));
        }
        //linha h35
        where_sql = "\nand d.MES <= " + mes + "\n"
                + "and substring(p.ID_PLANO from 1 for 3) = '228'\n"
                + "and d.TIPO <> 'ABE'";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_c35 = 0.00;
        if (qry.next()) {
            valor_c35 = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_d35 = 0.00;
        if (qry.next()) {
            valor_d35 = qry.getDouble("TOTAL");
        }
        param.put("h35", (valor_c35));
        param.put("i35", (valor_d35));
        if (valor_d35 > valor_c35) {
            resultado_c += valor_d35 - valor_c35;
            param.put("j35", (valor_d35 - valor_c35));
        } else {
            resultado_d += valor_c35 - valor_d35;
            param.put("l35", (valor_c35 - valor_d35));
        }
        //linha h36
        where_sql = "\nand d.MES <= " + mes + "\n"
                + "and substring(p.ID_PLANO from 1 for 3) = '229'\n"
                + "and d.TIPO <> 'ABE'";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_c36 = 0.00;
        if (qry.next()) {
            valor_c36 = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_d36 = 0.00;
        if (qry.next()) {
            valor_d36 = qry.getDouble("TOTAL");
        }
        param.put("h36", (valor_c36));
        param.put("i36", (valor_d36));
        if (valor_d36 > valor_c36) {
            resultado_c += valor_d36 - valor_c36;
            param.put("j36", (valor_d36 - valor_c36));
        } else {
            resultado_d += valor_c36 - valor_d36;
            param.put("l36", (valor_c36 - valor_d36));
        }
        //linha 1.2
        if (exercicio >= 2019) {
            //a partir de 2019 vai até dezembro, senão até o mês da demonstração
            where_sql = "\nand d.MES <= 12\n"
                    + "and substring(p.ID_PLANO from 1 for 2) = '23'\n"
                    + "and d.TIPO <> 'ABE'";
        } else {
            where_sql = "\nand d.MES <= " + mes + "\n"
                    + "and substring(p.ID_PLANO from 1 for 2) = '23'\n"
                    + "and d.TIPO <> 'ABE'";
        }
        // From 2019 the month bound is fixed at 12, so entries under month 13 stay out of line 37
        // even when mes is 13. The exercicio tested there is the instance field, as in
        // line 28.
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_c37 = 0.00;
        if (qry.next()) {
            valor_c37 = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_d37 = 0.00;
        if (qry.next()) {
            valor_d37 = qry.getDouble("TOTAL");
        }
        param.put("h37", (valor_c37));
        param.put("i37", (valor_d37));
        // The j37 or l37 value depends on the month bound chosen above, which is 12 from 2019 and
        // mes before.
        if (valor_d37 > valor_c37) {
            resultado_c += valor_d37 - valor_c37;
            param.put("j37", (valor_d37 - valor_c37));
        } else {
            resultado_d += valor_c37 - valor_d37;
            param.put("l37", (valor_c37 - valor_d37));
        }
        //linha 1.3
        //contas 62213 e 351120100
        where_sql = "\nand d.MES <= " + mes + "\n"
                + "and substring(p.ID_PLANO from 1 for 1) = '3'\n"
                + "and d.TIPO <> 'ABE'";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_3_d = 0.00;
        if (qry.next()) {
            valor_3_d = qry.getDouble("TOTAL");
        }
        where_sql = "\nand d.MES <= " + mes + "\n"
                + "and substring(p.ID_PLANO from 1 for 1) = '3'\n"
                + "and d.TIPO <> 'ABE'";
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_3_c = 0.00;
        if (qry.next()) {
            valor_3_c = qry.getDouble("TOTAL");
        }

        // 351 deductions: the five seven-character prefixes or the three nine-character ones.
        // saldo_351 is debit minus credit.
        where_sql = "\nand d.MES <= " + mes + "\n"
                + "AND (SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('3511201', '3511202', '3511203', '3511209', '3513201') OR \n"
                + "SUBSTRING(P.ID_PLANO FROM 1 FOR 9) IN ('351320201', '351320202', '351320299'))\n"
                + "and d.TIPO <> 'ABE'";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_351_d = 0.00;
        if (qry.next()) {
            valor_351_d = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_351_c = 0.00;
        if (qry.next()) {
            valor_351_c = qry.getDouble("TOTAL");
        }
        double saldo_351 = valor_351_d - valor_351_c;

        where_sql = "\nand d.MES <= " + mes + "\n"
                + "and substring(p.ID_PLANO from 1 for 5) = '62213'\n"
                + "and d.TIPO <> 'ABE'";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_6213_d = 0.00;
        if (qry.next()) {
            valor_6213_d = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_6213_c = 0.00;
        if (qry.next()) {
            valor_6213_c = qry.getDouble("TOTAL");
        }
        double saldo_6213 = valor_6213_c - valor_6213_d;

        // Example: valor_3_d 10000, saldo_351 1000 and saldo_6213 2000 give valor_c38 7000. With
        // valor_3_c 7500, the 500 difference goes to j38.
        double valor_c38 = (valor_3_d - (saldo_6213 + saldo_351));
        double valor_d38 = valor_3_c;
        param.put("h38", (valor_c38));
        param.put("i38", (valor_d38));
        if (valor_d38 > valor_c38) {
            resultado_c += valor_d38 - valor_c38;
            param.put("j38", (valor_d38 - valor_c38));
        } else {
            resultado_d += valor_c38 - valor_d38;
            param.put("l38", (valor_c38 - valor_d38));
        }
        //linha 1.4
        //contas 6212, 451120100
        where_sql = "\nand d.MES <= " + mes + "\n"
                + "and substring(p.ID_PLANO from 1 for 1) = '4'\n"
                + "and d.TIPO <> 'ABE'";
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_4_c = 0.00;
        if (qry.next()) {
            valor_4_c = qry.getDouble("TOTAL");
        }
        where_sql = "\nand d.MES <= " + mes + "\n"
                + "and substring(p.ID_PLANO from 1 for 1) = '4'\n"
                + "and d.TIPO <> 'ABE'";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_4_d = 0.00;
        if (qry.next()) {
            valor_4_d = qry.getDouble("TOTAL");
        }

        // The 451 group also takes accounts starting 6212. This matches the 621200000 prefix that
        // getBalancoSyriria13 adds to its 451 totals.
        where_sql = "\nand d.MES <= " + mes + "\n"
                + "AND (SUBSTRING(P.ID_PLANO from 1 for 7) IN ('4511201', '4511202', '4511203', '4513201')\n"
                + "OR SUBSTRING(P.ID_PLANO from 1 for 9) IN ('451320201', '451320202', '451320205', '451320299')\n"
                + "OR SUBSTRING(P.ID_PLANO from 1 for 4) IN ('6212'))\n"
                + "and d.TIPO <> 'ABE'";
        // saldo_451, computed from these two sums, is credit minus debit, the opposite orientation
        // of saldo_351.
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_451_d = 0.00;
        if (qry.next()) {
            valor_451_d = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_451_c = 0.00;
        if (qry.next()) {
            valor_451_c = qry.getDouble("TOTAL");
        }
        double saldo_451 = valor_451_c - valor_451_d;

        where_sql = "\nand d.MES <= " + mes + "\n"
                + "and substring(p.ID_PLANO from 1 for 4) = '6213'\n"
                + "and d.TIPO <> 'ABE'";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_6213_d = 0.00;
        if (qry.next()) {
            valor_6213_d = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_6213_c = 0.00;
        if (qry.next()) {
            valor_6213_c = qry.getDouble("TOTAL");
        }
        saldo_6213 = valor_6213_c - valor_6213_d;

        // Example: valor_4_c 9000, saldo_451 500 and saldo_6213 1500 give valor_d39 7000. With
        // valor_4_d 8000, the 1000 difference goes to l39 and resultado_d.
        double valor_c39 = valor_4_d;
        double valor_d39 = (valor_4_c - (saldo_6213 + saldo_451));

        param.put("h39", (valor_c39));
        param.put("i39", (valor_d39));

        if (valor_d39 > valor_c39) {
            resultado_c += valor_d39 - valor_c39;
            param.put("j39", (valor_d39 - valor_c39));
        } else {
            resultado_d += valor_c39 - valor_d39;
            param.put("l39", (valor_c39 - valor_d39));
        }
        // c34 and f34 carry the final credit and debit results into param.
        param.put("c34", (resultado_c));
        param.put("f34", (resultado_d));
        // These calls replace whatever getBalancoSyriria13 stored in total_credito and
        // total_debito. After construction the getters therefore return the totals built from the
        // SQL lines in this method.
        setTotal_credito(resultado_c);
        setTotal_debito(resultado_d);

    }//fim resultadoExtra
    
    /**
     * Returns the uncompressed bytes of the first entry of a zip archive held in data. Any further
     * entries are ignored.
     */
    public static byte[] descompactar(byte[] data) throws IOException {
        ByteArrayInputStream bis = new ByteArrayInputStream(data);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ZipInputStream zip = new ZipInputStream(bis);
        // The entry returned is not checked. With no entry, read returns -1 at once and an empty
        // array results.
        zip.getNextEntry();
        // Copies in 4096-byte chunks until read reports the end of the entry with -1.
        byte[] buffer = new byte[4096];
        int count;
        while ((count = zip.read(buffer)) != -1) {
            bos.write(buffer, 0, count);
        }
        // Closing the ZipInputStream also closes the ByteArrayInputStream it wraps. toByteArray
        // returns a copy of everything written.
        zip.close();
        return bos.toByteArray();
    } 
}
