/*
 * Builds report parameter values per função from the stored monthly SYRIRIA current-account files,
 * for the current and the previous exercício. For each órgão it reads the files up to mes from
 * CONTABIL_TRIBUNAL_ARQUIVO, decompresses them when flagged and deserializes each with XStream
 * into a DetalheMovimentoMensal_. It then merges months 1 to mes with
 * ArquivoAnteriorAcumulado.getAcumulado. It walks the merged current accounts, signs each final
 * balance from the account's first digit, and adds matching dotação and empenho balances with
 * despesa 319 or 339 into per-função totals. Totals go into the caller's Map under "cc" keys for
 * the current year and "dd" keys for the previous one. getCalc runs the four passes in the order
 * that the shared função 20 to 28 fields need.
 */
package relatorio.balanco.syriria.fluxocaixa;

import syriria.acerto.ArquivoAnteriorAcumulado;
import syriria.contascorrentes.ContaCorrente;
import syriria.contascorrentes.ExportarContasCorrentes;
import syriria.contascorrentes.xml.DetalheMovimentoMensal_;
import syriria.contascorrentes.xml.DotacaoUtilizada_;
import syriria.contascorrentes.xml.EmissaoEmpenho_;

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
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Builds report parameter values from the stored monthly SYRIRIA current-account files of each
 * órgão in orgao, for the year Global.exercicio and the year before it. Totals for funções 20 to
 * 28 are fields because both balance methods add into them. Totals for funções 01 to 19 are local
 * to getBalancoSyriria13.
 */
public class SYRIRIA_XVIII_C_XML_2019 {

    /**
     * Source of the database connections; each balance method opens a new transaction through
     * novaTransacao for every órgão it reads.
     */
    private Acesso acesso;
    /**
     * Stored and exposed through accessors, but the balance methods take the year from
     * Global.exercicio and never read this field.
     */
    private int id_exercicio;
    /**
     * Last month read, inclusive; it is also the length of the meses array and the upper bound
     * passed to getAcumulado, so a file with MES_REFERENCIA above it is never loaded.
     */
    private int mes;
    /**
     * Each entry is pasted into the SQL as the ID_ORGAO value, and the órgãos are read in array
     * order, with their balances summed into the same totals.
     */
    private String[] orgao;
    /**
     * Only the accessors below touch these two totals; neither balance method reads or writes
     * them, so they stay at 0.00 unless a caller sets them.
     */
    private Double getTotal_18_A_atual = 0.00;
    private Double getTotal_18_A_anterior = 0.00;
    /**
     * Progress dialog that the balance methods reset for each órgão, with its maximum set to the
     * number of current accounts in that órgão's merged file.
     */
    private DlgProgresso progress;
    /**
     * These fields are shared by getBalancoSyriria13 and getBalancoSyriria12 and are never reset, so
     * a second getCalc on the same instance adds the same balances again. Field total_N holds
     * função N minus 14, e.g. total_34 is função "20" and total_42 is função "28". The _ant fields
     * hold the previous year.
     */
    private double total_34 = 0.00;
    private double total_34_ant = 0.00;
    private double total_35 = 0.00;
    private double total_35_ant = 0.00;
    private double total_36 = 0.00;
    private double total_36_ant = 0.00;
    private double total_37 = 0.00;
    private double total_37_ant = 0.00;
    private double total_38 = 0.00;
    private double total_38_ant = 0.00;
    private double total_39 = 0.00;
    private double total_39_ant = 0.00;
    private double total_40 = 0.00;
    private double total_40_ant = 0.00;
    private double total_41 = 0.00;
    private double total_41_ant = 0.00;
    private double total_42 = 0.00;
    private double total_42_ant = 0.00;

//Abaixo é utilizado Getter e Setters para pegar a variável private para utilizar em outras classe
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

    public void setMes(int mes) {
        this.mes = mes;
    }

    public String[] getOrgao() {
        return orgao;
    }

    public void setOrgao(String[] orgao) {
        this.orgao = orgao;
    }

    public Double getGetTotal_18_A_atual() {
        return getTotal_18_A_atual;
    }

    public void setGetTotal_18_A_atual(Double getTotal_18_A_atual) {
        this.getTotal_18_A_atual = getTotal_18_A_atual;
    }

    public Double getGetTotal_18_A_anterior() {
        return getTotal_18_A_anterior;
    }

    public void setGetTotal_18_A_anterior(Double getTotal_18_A_anterior) {
        this.getTotal_18_A_anterior = getTotal_18_A_anterior;
    }

//Esse é um método construtor  obs. o método construtor tem sempre o mesmo nome da classe
    public SYRIRIA_XVIII_C_XML_2019(Acesso acesso, int id_exercicio, int mes, String[] orgao, DlgProgresso progress) {
        // The constructor only stores its arguments and opens nothing; database reads happen only
        // when a balance method or getCalc is called.
        this.acesso = acesso;
        this.id_exercicio = id_exercicio;
        this.mes = mes;
        this.orgao = orgao;
        this.progress = progress;
    }

//Acumula os empenhos das funções 20 a 28 do ano inteiro (anterior ou atual) e coloca os totais no Map
    public void getBalancoSyriria12(Map param, String tipo) throws SQLException, IOException {
        // Any tipo other than "ANTERIOR" reads the current year. This reads every stored file of
        // the year up to the month set on this object. It adds the empenhos of
        // funções 20 to 28 onto totals that getBalancoSyriria13 has already filled with the
        // dotação.
        int ano = 0;
        // tipo is compared with equals, so a null tipo throws NullPointerException here, before
        // any query runs.
        if (tipo.equals("ANTERIOR")) {
            ano = Global.exercicio - 1;
        } else {
            ano = Global.exercicio;
        }

        // With an empty orgao array no query runs and no key is put in param; a null array throws
        // NullPointerException.
        for (String org : orgao) {

            // org and ano go into the SQL text unquoted, so each orgao entry must be a plain
            // numeric id. Each row fills the meses slot of its MES_REFERENCIA.
            String sql = "select COMPACTADO, DOCUMENTO, MES_REFERENCIA from CONTABIL_TRIBUNAL_ARQUIVO\n"
                    + "where ID_ORGAO = " + org + "\n"
                    + "and ID_EXERCICIO = " + ano + "\n"
                    + "and MES_REFERENCIA <= " + mes + "\n"
                    + "and DESCRICAO like 'SYRIRIA - CONTA CORRENTE ISOL%'\n"
                    + "and ARMAZENADO = 'S' ORDER BY MES_REFERENCIA ASC";

            //Para conexão com banco de dados utilizamos a Class Acesso
            Connection co = acesso.novaTransacao();
            // The finally below closes this connection on every exit, including the
            // RuntimeException thrown for missing files.
            try {
            // The statement created here is closed through the result set only after all rows have
            // been read and merged.
            ResultSet rs = co.createStatement().executeQuery(sql);
            // cont counts the rows returned, not the rows parsed; it serves only to detect an
            // órgão with no stored file at all.
            int cont = 0;
            // There is one slot per month, filled by MES_REFERENCIA. A missing month leaves its
            // slot null, and a parse failure throws inside the try below, where it is reported
            // as missing files.
            DetalheMovimentoMensal_[] meses = new DetalheMovimentoMensal_[mes];
            // Placement follows MES_REFERENCIA, not row order; if two rows share a month, the
            // later row overwrites the earlier one in its slot.
            while (rs.next()) {
                cont++;

                String xml;

                // COMPACTADO "S" means DOCUMENTO holds compressed bytes that go through
                // SYRIRIA_XVIII_A_XML_2019.descompactar; any other value is read as plain text.
                // Both branches build the String with the platform default charset.
                if (Util.extrairStr(rs.getString(1)).equals("S")) {
                    xml = new String(SYRIRIA_XVIII_A_XML_2019.descompactar(rs.getBytes(2)));
                } else {
                    xml = new String(rs.getBytes(2));
                }

                try {
                    // A new XStream is built for every row. The replacer writes $ as "_-" and _ as
                    // a single "_", so class names ending in an underscore, such as
                    // DetalheMovimentoMensal_, map to element names without doubled underscores.
                    XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                    // The XStream is configured with the year being read, the same ano used in the
                    // query.
                    ExportarContasCorrentes.prepararXStream(x, null, ano);
                    // Month 3 goes into meses[2]. A MES_REFERENCIA below 1 raises an index
                    // exception, which the catch below reports as missing files.
                    meses[rs.getInt(3) - 1] = (DetalheMovimentoMensal_) x.fromXML(xml);
                } catch (Exception ex) {
                    // Any failure here shows the same message and aborts: deserialization, the
                    // cast or a bad month index. getCalc catches only SQLException and
                    // IOException, so this RuntimeException reaches getCalc's caller after the
                    // finally has closed the connection.
                    Util.mensagemErro("Estão faltando arquivos corrente do orgão: " + org);
                    throw new RuntimeException(ex);
                }
            }
            // Reached only when every row parsed, so cont is zero only when the query returned no
            // file for this órgão and year.
            if (cont == 0) {
                Util.mensagemErro("Estão faltando arquivos corrente do orgão: " + org);
                throw new RuntimeException("Estão faltando arquivos corrente do orgão: " + org);
            }
//Acumula os meses lidos em um único movimento
            DetalheMovimentoMensal_ b = ArquivoAnteriorAcumulado.getAcumulado(meses, 1, mes);
            // The statement is closed only after getAcumulado has built b, so nothing below reads
            // from the result set.
            rs.getStatement().close();
            // i counts every account visited, including skipped ones, so the progress bar ends at
            // exactly the size set as its maximum.
            int i = 0;

            // This inner try catches only SQLException; the error is logged and the órgão loop
            // goes on to the next órgão, leaving the map with the values written so far.
            try {
//Neste método setMaxProgress (marca o tamanho da barra) setProgress(posiçao da barra) 
                progress.setMaxProgress(b.getContasCorrentes().size());
                // The bar restarts at zero for each órgão because its maximum changes with each
                // órgão's account count.
                progress.setProgress(0);
                for (ContaCorrente c : b.getContasCorrentes()) {
                    // The accounting code read here decides both the sign rule below and which
                    // account prefixes match the filters.
                    String conta = c.getCodigoContabil().getContaContabil();
                    String naturezaConta;
                    // The first digit fixes the expected nature: codes starting with 1, 3, 5 or 7
                    // are "D" and all others are "C". For example, 896210200 starts with 8 and is
                    // "C".
                    if (conta.startsWith("1") || conta.startsWith("3") || conta.startsWith("5") || conta.startsWith("7")) {
                        naturezaConta = "D";
                    } else {
                        naturezaConta = "C";
                    }

                    double valor;
                    // A balance on its expected side adds, and one on the other side subtracts.
                    // For account 896220300 ("C") with a final balance of 50.00, NatFinal "C"
                    // gives 50.00 and NatFinal "D" gives -50.00.
                    if (c.getMovimentoContabil().getNatFinal().equals(naturezaConta)) {
                        valor = c.getMovimentoContabil().getSaldoFinalDbl();
                    } else {
                        valor = c.getMovimentoContabil().getSaldoFinalDbl() * -1;
                    }
                    // Empty defaults make every account that is not an empenho fall into the skip
                    // below.
                    String despesa = "";
                    String funcao = "";
                    boolean isEmp = false;

                    // Only EmissaoEmpenho_ accounts are used in this method; dotação accounts and
                    // any other type keep empty strings and are skipped.
                    if (c instanceof EmissaoEmpenho_) {
                        EmissaoEmpenho_ emp = (EmissaoEmpenho_) c;
                        despesa = emp.getClassificacaoDespesa();
                        funcao = emp.getFuncao();
                        isEmp = true;

                    }

                    // Accounts without a despesa or a função are counted for progress and skipped.
                    // If either getter returns null, equals on it throws NullPointerException.
                    if (despesa.equals("") || funcao.equals("")) {
                        i++;
                        progress.setProgress(i);
                        continue;
                    }
                    //Filtro Func. Parâmetro
                    if ((conta.startsWith("896210200") || conta.startsWith("896220300")) && isEmp && (despesa.startsWith("319") || despesa.startsWith("339")) && funcao.equals("20")) {
                        // The same account goes into the _ant field or the current field according
                        // to tipo, so the two years never mix in one field.
                        if (tipo.equals("ANTERIOR")) {
                            total_34_ant = total_34_ant + valor;
                        } else {
                            total_34 = total_34 + valor;
                        }

                    }
                    if ((conta.startsWith("896210200") || conta.startsWith("896220300")) && isEmp && (despesa.startsWith("319") || despesa.startsWith("339")) && funcao.equals("21")) {
                        if (tipo.equals("ANTERIOR")) {
                            total_35_ant = total_35_ant + valor;
                        } else {
                            total_35 = total_35 + valor;
                        }

                    }
                    if ((conta.startsWith("896210200") || conta.startsWith("896220300")) && isEmp && (despesa.startsWith("319") || despesa.startsWith("339")) && funcao.equals("22")) {
                        if (tipo.equals("ANTERIOR")) {
                            total_36_ant = total_36_ant + valor;
                        } else {
                            total_36 = total_36 + valor;
                        }

                    }

                    if ((conta.startsWith("896210200") || conta.startsWith("896220300")) && isEmp && (despesa.startsWith("319") || despesa.startsWith("339")) && funcao.equals("23")) {
                        if (tipo.equals("ANTERIOR")) {
                            total_37_ant = total_37_ant + valor;
                        } else {
                            total_37 = total_37 + valor;
                        }

                    }
                    if ((conta.startsWith("896210200") || conta.startsWith("896220300")) && isEmp && (despesa.startsWith("319") || despesa.startsWith("339")) && funcao.equals("24")) {

                        if (tipo.equals("ANTERIOR")) {
                            total_38_ant = total_38_ant + valor;
                        } else {
                            total_38 = total_38 + valor;
                        }

                    }
                    if ((conta.startsWith("896210200") || conta.startsWith("896220300")) && isEmp && (despesa.startsWith("319") || despesa.startsWith("339")) && funcao.equals("25")) {

                        if (tipo.equals("ANTERIOR")) {
                            total_39_ant = total_39_ant + valor;
                        } else {
                            total_39 = total_39 + valor;
                        }

                    }
                    if ((conta.startsWith("896210200") || conta.startsWith("896220300")) && isEmp && (despesa.startsWith("319") || despesa.startsWith("339")) && funcao.equals("26")) {

                        if (tipo.equals("ANTERIOR")) {
                            total_40_ant = total_40_ant + valor;
                        } else {
                            total_40 = total_40 + valor;
                        }

                    }
                    if ((conta.startsWith("896210200") || conta.startsWith("896220300")) && isEmp && (despesa.startsWith("319") || despesa.startsWith("339")) && funcao.equals("27")) {

                        if (tipo.equals("ANTERIOR")) {
                            total_41_ant = total_41_ant + valor;
                        } else {
                            total_41 = total_41 + valor;
                        }

                    }
                    if ((conta.startsWith("896210200") || conta.startsWith("896220300")) && isEmp && (despesa.startsWith("319") || despesa.startsWith("339")) && funcao.equals("28")) {

                        if (tipo.equals("ANTERIOR")) {
                            total_42_ant = total_42_ant + valor;
                        } else {
                            total_42 = total_42 + valor;
                        }

                    }

                    // Counted after the filters so that matched and unmatched empenhos advance the
                    // bar alike.
                    i++;
                    progress.setProgress(i);
                }

//Nomeia os valores no Map de parâmetros do relatório
                if (tipo.equals("ANTERIOR")) {
                    param.put("dd234", total_34_ant);
                    param.put("dd235", total_35_ant);
                    param.put("dd236", total_36_ant);
                    param.put("dd237", total_37_ant);
                    param.put("dd238", total_38_ant);
                    param.put("dd239", total_39_ant);
                    param.put("dd240", total_40_ant);
                    param.put("dd241", total_41_ant);
                    param.put("dd242", total_42_ant);

                } else {
                    param.put("cc234", total_34);
                    param.put("cc235", total_35);
                    param.put("cc236", total_36);
                    param.put("cc237", total_37);
                    param.put("cc238", total_38);
                    param.put("cc239", total_39);
                    param.put("cc240", total_40);
                    param.put("cc241", total_41);
                    param.put("cc242", total_42);
                }
//Fecha conexão com banco de dados
                co.close();
            } catch (SQLException ex) {
                // The error is logged under SYRIRIA_XVIII_A_XML_2019's logger name, not this
                // class's, which matters when filtering the logs.
                Logger.getLogger(SYRIRIA_XVIII_A_XML_2019.class.getName()).log(Level.SEVERE, null, ex);
            }
            } finally {
                // Runs on every exit from the try, whether normal, by SQLException or by the
                // RuntimeException for missing files.
                co.close();
            }

        }
    }

//Acumula dotações e empenhos por função até o mês informado e coloca os totais no Map
    public void getBalancoSyriria13(Map param, String tipo) throws SQLException, IOException {
        // Local total_N holds função N minus 14, so total_15 is função "01" and total_33 is função
        // "19". They are declared outside the órgão loop, so they sum across all órgãos, and they
        // restart at zero on each call, unlike the shared fields.
        double total_15 = 0.00;
        double total_16 = 0.00;
        double total_17 = 0.00;
        double total_18 = 0.00;
        double total_19 = 0.00;
        double total_20 = 0.00;
        double total_21 = 0.00;
        double total_22 = 0.00;
        double total_23 = 0.00;
        double total_24 = 0.00;
        double total_25 = 0.00;
        double total_26 = 0.00;
        double total_27 = 0.00;
        double total_28 = 0.00;
        double total_29 = 0.00;
        double total_30 = 0.00;
        double total_31 = 0.00;
        double total_32 = 0.00;
        double total_33 = 0.00;

        int ano = 0;
        // As in getBalancoSyriria12, any tipo other than "ANTERIOR" selects the current year, and
        // a null tipo throws here.
        if (tipo.equals("ANTERIOR")) {
            ano = Global.exercicio - 1;//Verifica se é anterior ou atual
        } else {
            ano = Global.exercicio;
        }

        // An empty orgao array leaves param untouched, but nothing stops the loop from adding zero
        // balances either; the keys exist only when at least one órgão is read.
        for (String org : orgao) {
            // Reads files up to the month set on this object, like getBalancoSyriria12.
            String sql = "select COMPACTADO, DOCUMENTO, MES_REFERENCIA from CONTABIL_TRIBUNAL_ARQUIVO\n"
                    + "where ID_ORGAO = " + org + "\n"
                    + "and ID_EXERCICIO = " + ano + "\n"
                    + "and MES_REFERENCIA <= " + mes + "\n"
                    + "and DESCRICAO like 'SYRIRIA - CONTA CORRENTE ISOL%'\n"
                    + "and ARMAZENADO = 'S' ORDER BY MES_REFERENCIA ASC";

            Connection co = acesso.novaTransacao();
            // The finally closes the connection on every path, including the missing-files
            // RuntimeException.
            try {
            ResultSet rs = co.createStatement().executeQuery(sql);
            // cont only tells zero rows from some rows; parse failures abort inside the loop.
            int cont = 0;
            // One slot per month up to mes; months without a file stay null when passed to
            // getAcumulado.
            DetalheMovimentoMensal_[] meses = new DetalheMovimentoMensal_[mes];
            while (rs.next()) {
                cont++;
                String xml;
//Se o arquivo está compactado
                if (Util.extrairStr(rs.getString(1)).equals("S")) {
                    xml = new String(SYRIRIA_XVIII_A_XML_2019.descompactar(rs.getBytes(2)));
                } else {
                    xml = new String(rs.getBytes(2));

                }
                // Any deserialization, cast or month-index failure is caught below and reported
                // with the missing-files message.
                try {
                    XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));

                    ExportarContasCorrentes.prepararXStream(x, null, ano);

                    // MES_REFERENCIA 1 fills meses[0]. A repeated month overwrites the earlier
                    // slot.
                    meses[rs.getInt(3) - 1] = (DetalheMovimentoMensal_) x.fromXML(xml);

                } catch (Exception ex) {
                    // The RuntimeException is not caught by getCalc, so the report stops here and
                    // the later passes never run.
                    Util.mensagemErro("Estão faltando arquivos corrente do orgão: " + org);
                    throw new RuntimeException(ex);

                }

            }
//Nenhum arquivo encontrado para o órgão
            if (cont == 0) {
                Util.mensagemErro("Estão faltando arquivos corrente do orgão: " + org);
                throw new RuntimeException("Estão faltando arquivos corrente do orgão: " + org);
            }

            DetalheMovimentoMensal_ b = ArquivoAnteriorAcumulado.getAcumulado(meses, 1, mes);
            // Closed after the merge, so the loop below works only on the merged object b.
            rs.getStatement().close();
            // i counts every account, matched or skipped, so the progress reaches the maximum set
            // just below.
            int i = 0;

            try {
//NESSE MÉTODO SETMAXPROGRESSO (ALTERA O TAMANHO DA BARRA)                
                progress.setMaxProgress(b.getContasCorrentes().size());
                // The bar restarts for each órgão because the maximum is replaced with that
                // órgão's account count.
                progress.setProgress(0);
                for (ContaCorrente c : b.getContasCorrentes()) {
                    String conta = c.getCodigoContabil().getContaContabil();
                    String naturezaConta;
                    if (conta.startsWith("1") || conta.startsWith("3") || conta.startsWith("5") || conta.startsWith("7")) {
                        naturezaConta = "D";
                    } else {
                        naturezaConta = "C";
                    }
                    double valor;
                    // Same sign rule as in getBalancoSyriria12. For example, 622130400 starts with
                    // 6 and so is "C": a final balance of 80.00 with nature "C" adds 80.00.
                    if (c.getMovimentoContabil().getNatFinal().equals(naturezaConta)) {
                        valor = c.getMovimentoContabil().getSaldoFinalDbl();
                    } else {
                        valor = c.getMovimentoContabil().getSaldoFinalDbl() * -1;
                    }
                    String despesa = "";
                    String funcao = "";
                    boolean isEmp = false;
                    // isEmp and isDot pick which filter family an account can match. An account is
                    // either an empenho, a dotação or neither, never both.
                    boolean isDot = false;

                    // Unlike getBalancoSyriria12, dotação accounts are used here as well; any
                    // other account type keeps empty strings and is skipped.
                    if (c instanceof EmissaoEmpenho_) {//Emissao de Empenho
                        EmissaoEmpenho_ emp = (EmissaoEmpenho_) c;
                        despesa = emp.getClassificacaoDespesa();
                        funcao = emp.getFuncao();
                        isEmp = true;
                    } else if (c instanceof DotacaoUtilizada_) {//Dotação utilizada
                        DotacaoUtilizada_ dot = (DotacaoUtilizada_) c;
                        despesa = dot.getClassificacaoDespesa();
                        funcao = dot.getFuncao();
                        isDot = true;
                    }

                    // Accounts lacking a despesa or a função advance the progress bar and are
                    // skipped; a null from either getter throws NullPointerException.
                    if (despesa.equals("") || funcao.equals("")) {
                        i++;
                        progress.setProgress(i);
                        continue;
                    }
                    //Filtro Func. Parâmetro
                    if (conta.startsWith("622130400") && isDot && (despesa.startsWith("319") || despesa.startsWith("339")) && funcao.equals("01")) {
                        total_15 = total_15 + valor;
                    }

                    // Empenho accounts need the 896210200 or 896220300 prefix together with
                    // EmissaoEmpenho_, so an account of the wrong type under these prefixes adds
                    // nothing.
                    if ((conta.startsWith("896210200") || conta.startsWith("896220300")) && isEmp && (despesa.startsWith("319") || despesa.startsWith("339")) && funcao.equals("01")) {
                        total_15 = total_15 + valor;
                    }

                    // The same pair of tests repeats for each função through "19". Only the exact
                    // função string and the target total change, so an account adds to at most one
                    // total.
                    if (conta.startsWith("622130400") && isDot && (despesa.startsWith("319") || despesa.startsWith("339")) && funcao.equals("02")) {
                        total_16 = total_16 + valor;
                    }

                    if ((conta.startsWith("896210200") || conta.startsWith("896220300")) && isEmp && (despesa.startsWith("319") || despesa.startsWith("339")) && funcao.equals("02")) {
                        total_16 = total_16 + valor;
                    }
                    if (conta.startsWith("622130400") && isDot && (despesa.startsWith("319") || despesa.startsWith("339")) && funcao.equals("03")) {
                        total_17 = total_17 + valor;
                    }

                    if ((conta.startsWith("896210200") || conta.startsWith("896220300")) && isEmp && (despesa.startsWith("319") || despesa.startsWith("339")) && funcao.equals("03")) {
                        total_17 = total_17 + valor;
                    }

                    if (conta.startsWith("622130400") && isDot && (despesa.startsWith("319") || despesa.startsWith("339")) && funcao.equals("04")) {
                        total_18 = total_18 + valor;
                    }
                    if ((conta.startsWith("896210200") || conta.startsWith("896220300")) && isEmp && (despesa.startsWith("319") || despesa.startsWith("339")) && funcao.equals("04")) {
                        total_18 = total_18 + valor;
                    }

                    if (conta.startsWith("622130400") && isDot && (despesa.startsWith("319") || despesa.startsWith("339")) && funcao.equals("05")) {
                        total_19 = total_19 + valor;
                    }
                    if ((conta.startsWith("896210200") || conta.startsWith("896220300")) && isEmp && (despesa.startsWith("319") || despesa.startsWith("339")) && funcao.equals("05")) {
                        total_19 = total_19 + valor;
                    }

                    if (conta.startsWith("622130400") && isDot && (despesa.startsWith("319") || despesa.startsWith("339")) && funcao.equals("06")) {
                        total_20 = total_20 + valor;
                    }
                    if ((conta.startsWith("896210200") || conta.startsWith("896220300")) && isEmp && (despesa.startsWith("319") || despesa.startsWith("339")) && funcao.equals("06")) {
                        total_20 = total_20 + valor;
                    }

                    if (conta.startsWith("622130400") && isDot && (despesa.startsWith("319") || despesa.startsWith("339")) && funcao.equals("07")) {
                        total_21 = total_21 + valor;
                    }
                    if ((conta.startsWith("896210200") || conta.startsWith("896220300")) && isEmp && (despesa.startsWith("319") || despesa.startsWith("339")) && funcao.equals("07")) {
                        total_21 = total_21 + valor;
                    }

                    if (conta.startsWith("622130400") && isDot && (despesa.startsWith("319") || despesa.startsWith("339")) && funcao.equals("08")) {
                        total_22 = total_22 + valor;
                    }
                    if ((conta.startsWith("896210200") || conta.startsWith("896220300")) && isEmp && (despesa.startsWith("319") || despesa.startsWith("339")) && funcao.equals("08")) {
                        total_22 = total_22 + valor;
                    }

                    if (conta.startsWith("622130400") && isDot && (despesa.startsWith("319") || despesa.startsWith("339")) && funcao.equals("09")) {
                        total_23 = total_23 + valor;
                    }
                    if ((conta.startsWith("896210200") || conta.startsWith("896220300")) && isEmp && (despesa.startsWith("319") || despesa.startsWith("339")) && funcao.equals("09")) {
                        total_23 = total_23 + valor;
                    }

                    if (conta.startsWith("622130400") && isDot && (despesa.startsWith("319") || despesa.startsWith("339")) && funcao.equals("10")) {
                        total_24 = total_24 + valor;
                    }
                    if ((conta.startsWith("896210200") || conta.startsWith("896220300")) && isEmp && (despesa.startsWith("319") || despesa.startsWith("339")) && funcao.equals("10")) {
                        total_24 = total_24 + valor;
                    }

                    if (conta.startsWith("622130400") && isDot && (despesa.startsWith("319") || despesa.startsWith("339")) && funcao.equals("11")) {
                        total_25 = total_25 + valor;
                    }
                    if ((conta.startsWith("896210200") || conta.startsWith("896220300")) && isEmp && (despesa.startsWith("319") || despesa.startsWith("339")) && funcao.equals("11")) {
                        total_25 = total_25 + valor;
                    }

                    if (conta.startsWith("622130400") && isDot && (despesa.startsWith("319") || despesa.startsWith("339")) && funcao.equals("12")) {
                        total_26 = total_26 + valor;
                    }
                    if ((conta.startsWith("896210200") || conta.startsWith("896220300")) && isEmp && (despesa.startsWith("319") || despesa.startsWith("339")) && funcao.equals("12")) {
                        total_26 = total_26 + valor;
                    }

                    if (conta.startsWith("622130400") && isDot && (despesa.startsWith("319") || despesa.startsWith("339")) && funcao.equals("13")) {
                        total_27 = total_27 + valor;
                    }
                    if ((conta.startsWith("896210200") || conta.startsWith("896220300")) && isEmp && (despesa.startsWith("319") || despesa.startsWith("339")) && funcao.equals("13")) {
                        total_27 = total_27 + valor;
                    }

                    if (conta.startsWith("622130400") && isDot && (despesa.startsWith("319") || despesa.startsWith("339")) && funcao.equals("14")) {
                        total_28 = total_28 + valor;
                    }
                    if ((conta.startsWith("896210200") || conta.startsWith("896220300")) && isEmp && (despesa.startsWith("319") || despesa.startsWith("339")) && funcao.equals("14")) {
                        total_28 = total_28 + valor;
                    }

                    if (conta.startsWith("622130400") && isDot && (despesa.startsWith("319") || despesa.startsWith("339")) && funcao.equals("15")) {
                        total_29 = total_29 + valor;
                    }
                    if ((conta.startsWith("896210200") || conta.startsWith("896220300")) && isEmp && (despesa.startsWith("319") || despesa.startsWith("339")) && funcao.equals("15")) {
                        total_29 = total_29 + valor;
                    }

                    if (conta.startsWith("622130400") && isDot && (despesa.startsWith("319") || despesa.startsWith("339")) && funcao.equals("16")) {
                        total_30 = total_30 + valor;
                    }

                    if ((conta.startsWith("896210200") || conta.startsWith("896220300")) && isEmp && (despesa.startsWith("319") || despesa.startsWith("339")) && funcao.equals("16")) {
                        total_30 = total_30 + valor;
                    }

                    if (conta.startsWith("622130400") && isDot && (despesa.startsWith("319") || despesa.startsWith("339")) && funcao.equals("17")) {
                        total_31 = total_31 + valor;
                    }

                    if ((conta.startsWith("896210200") || conta.startsWith("896220300")) && isEmp && (despesa.startsWith("319") || despesa.startsWith("339")) && funcao.equals("17")) {
                        total_31 = total_31 + valor;
                    }

                    if (conta.startsWith("622130400") && isDot && (despesa.startsWith("319") || despesa.startsWith("339")) && funcao.equals("18")) {
                        total_32 = total_32 + valor;
                    }
                    if ((conta.startsWith("896210200") || conta.startsWith("896220300")) && isEmp && (despesa.startsWith("319") || despesa.startsWith("339")) && funcao.equals("18")) {
                        total_32 = total_32 + valor;
                    }

                    if (conta.startsWith("622130400") && isDot && (despesa.startsWith("319") || despesa.startsWith("339")) && funcao.equals("19")) {
                        total_33 = total_33 + valor;
                    }

                    if ((conta.startsWith("896210200") || conta.startsWith("896220300")) && isEmp && (despesa.startsWith("319") || despesa.startsWith("339")) && funcao.equals("19")) {
                        total_33 = total_33 + valor;
                    }

                    // For funções 20 to 28, only the dotação is added here, into the shared
                    // fields. The empenhos of these funções are added later by getBalancoSyriria12,
                    // which also writes their map keys; this method never writes keys 234 to 242.
                    if (conta.startsWith("622130400") && isDot && (despesa.startsWith("319") || despesa.startsWith("339")) && funcao.equals("20")) {

                        // tipo picks the current or the _ant field, the same way
                        // getBalancoSyriria12 does for the empenhos, so both methods add into the
                        // same field for each year.
                        if (tipo.equals("ANTERIOR")) {
                            total_34_ant = total_34_ant + valor;
                        } else {
                            total_34 = total_34 + valor;
                        }

                    }
                    if (conta.startsWith("622130400") && isDot && (despesa.startsWith("319") || despesa.startsWith("339")) && funcao.equals("21")) {
                        if (tipo.equals("ANTERIOR")) {
                            total_35_ant = total_35_ant + valor;
                        } else {
                            total_35 = total_35 + valor;
                        }

                    }
                    if (conta.startsWith("622130400") && isDot && (despesa.startsWith("319") || despesa.startsWith("339")) && funcao.equals("22")) {

                        if (tipo.equals("ANTERIOR")) {
                            total_36_ant = total_36_ant + valor;
                        } else {
                            total_36 = total_36 + valor;
                        }

                    }

                    if (conta.startsWith("622130400") && isDot && (despesa.startsWith("319") || despesa.startsWith("339")) && funcao.equals("23")) {
                        if (tipo.equals("ANTERIOR")) {
                            total_37_ant = total_37_ant + valor;
                        } else {
                            total_37 = total_37 + valor;
                        }

                    }
                    if (conta.startsWith("622130400") && isDot && (despesa.startsWith("319") || despesa.startsWith("339")) && funcao.equals("24")) {
                        if (tipo.equals("ANTERIOR")) {
                            total_38_ant = total_38_ant + valor;
                        } else {
                            total_38 = total_38 + valor;
                        }

                    }
                    if (conta.startsWith("622130400") && isDot && (despesa.startsWith("319") || despesa.startsWith("339")) && funcao.equals("25")) {
                        if (tipo.equals("ANTERIOR")) {
                            total_39_ant = total_39_ant + valor;
                        } else {
                            total_39 = total_39 + valor;
                        }

                    }

                    if (conta.startsWith("622130400") && isDot && (despesa.startsWith("319") || despesa.startsWith("339")) && funcao.equals("26")) {
                        if (tipo.equals("ANTERIOR")) {
                            total_40_ant = total_40_ant + valor;
                        } else {
                            total_40 = total_40 + valor;
                        }

                    }
                    if (conta.startsWith("622130400") && isDot && (despesa.startsWith("319") || despesa.startsWith("339")) && funcao.equals("27")) {
                        if (tipo.equals("ANTERIOR")) {
                            total_41_ant = total_41_ant + valor;
                        } else {
                            total_41 = total_41 + valor;
                        }

                    }

                    if (conta.startsWith("622130400") && isDot && (despesa.startsWith("319") || despesa.startsWith("339")) && funcao.equals("28")) {
                        if (tipo.equals("ANTERIOR")) {
                            total_42_ant = total_42_ant + valor;
                        } else {
                            total_42 = total_42 + valor;
                        }

                    }

                    // The counter advances for matched and unmatched accounts alike, keeping the
                    // bar in step with the loop.
                    i++;
//Barra do progress é incremental
                    progress.setProgress(i);
                }

                // The key is "dd" or "cc", then "1" for funções 01 to 05 (total_15 to total_19)
                // and "2" for funções 06 to 19 (total_20 to total_33). So total_18 becomes "cc118"
                // and total_20 becomes "cc220". The keys are rewritten after each órgão with the
                // running sums.
                if (tipo.equals("ANTERIOR")) {
                    param.put("dd115", total_15);
                    param.put("dd116", total_16);
                    param.put("dd117", total_17);
                    param.put("dd118", total_18);
                    param.put("dd119", total_19);
                    param.put("dd220", total_20);
                    param.put("dd221", total_21);
                    param.put("dd222", total_22);
                    param.put("dd223", total_23);
                    param.put("dd224", total_24);
                    param.put("dd225", total_25);
                    param.put("dd226", total_26);
                    param.put("dd227", total_27);
                    param.put("dd228", total_28);
                    param.put("dd229", total_29);
                    param.put("dd230", total_30);
                    param.put("dd231", total_31);
                    param.put("dd232", total_32);
                    param.put("dd233", total_33);

                } else {

//Valores do exercício atual
                    param.put("cc115", total_15);
                    // Current-year keys use the same numbering as the "dd" keys above, so each
                    // value lands under the same suffix as its previous-year counterpart.
                    param.put("cc116", total_16);
                    param.put("cc117", total_17);
                    param.put("cc118", total_18);
                    param.put("cc119", total_19);
                    param.put("cc220", total_20);
                    param.put("cc221", total_21);
                    param.put("cc222", total_22);
                    param.put("cc223", total_23);
                    param.put("cc224", total_24);
                    param.put("cc225", total_25);
                    param.put("cc226", total_26);
                    param.put("cc227", total_27);
                    param.put("cc228", total_28);
                    param.put("cc229", total_29);
                    param.put("cc230", total_30);
                    param.put("cc231", total_31);
                    param.put("cc232", total_32);
                    param.put("cc233", total_33);
                }
                co.close();
            } catch (SQLException ex) {
                // Only SQLExceptions from the accumulation and map block are logged here; the loop
                // then moves on to the next órgão.
                Logger.getLogger(SYRIRIA_XVIII_A_XML_2019.class.getName()).log(Level.SEVERE, null, ex);
            }
            } finally {
                // Closes the connection for this órgão on every path before the next órgão opens a
                // new transaction.
                co.close();
            }

        }
    }

    /**
     * Fills param with all four sets of keys: "dd" and "cc" 115 to 119 and 220 to 233 from
     * getBalancoSyriria13, and 234 to 242 from getBalancoSyriria12.
     */
    public void getCalc(Map param) {
        // Any of the four calls ends the sequence when it throws. A checked exception is logged
        // below and the remaining passes are skipped, while the RuntimeException for missing files
        // leaves this method uncaught.
        try {
            // getBalancoSyriria13 must run before getBalancoSyriria12 for each year. It puts the
            // dotação of funções 20 to 28 into the shared fields, and only getBalancoSyriria12
            // writes those fields to the map, so swapping the two would leave the dotação out of
            // keys 234 to 242.
            getBalancoSyriria13(param, "ANTERIOR");// Variável anterior
            getBalancoSyriria13(param, "ATUAL");// Variável atual
            getBalancoSyriria12(param, "ANTERIOR");//Variável anterior 2
            getBalancoSyriria12(param, "ATUAL");// Variável atual 2

        } catch (SQLException ex) {
            // After a logged SQLException, param holds only the keys written before the failure,
            // so the report can see some keys missing.
            Logger.getLogger(SYRIRIA_XVIII_C_XML_2019.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            // IOException is declared by both balance methods and is handled the same way: logged,
            // with the remaining passes skipped.
            Logger.getLogger(SYRIRIA_XVIII_C_XML_2019.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

}
