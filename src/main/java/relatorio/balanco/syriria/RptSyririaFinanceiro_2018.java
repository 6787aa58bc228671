/*
 * Produces the figures of a financial balance report from stored monthly files. The constructor
 * normalises the requested orgao ids and opens a three-step progress dialog. exibirRelatorio reads
 * the header data and then runs three calculators in a fixed order. Each calculator reads stored
 * files, parses them with XStream and puts its totals into one shared parameter map. State is
 * shared through fields: tribunal is set while the header is read, mes is rewritten by the third
 * calculator, and balancete_corrente and contasCorrentes are overwritten on every file load. The
 * report is filled and shown or printed only when isResultadoExtra is false; otherwise only the
 * credit and debit totals remain available.
 */
package relatorio.balanco.syriria;

import syriria.FrmBalancetesExportados;
import syriria.acerto.ArquivoAnteriorAcumulado;
import syriria.cadastroscontabeis.CodigoAplicacao;
import syriria.contascontabeis.ExportarContasContabeis;
import syriria.contascontabeis.xml.BalanceteContabilGeral_;
import syriria.contascontabeis.xml.MovimentoMensal_;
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

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Builds the ANEXO 13 financial balance from the SYRIRIA files stored in CONTABIL_TRIBUNAL_ARQUIVO.
 * Conta corrente files are read as DetalheMovimentoMensal_ and conta contábil files as
 * BalanceteContabilGeral_. The totals are passed to the report as parameters named after report
 * cells, such as "d11", "h23" or "j39".
 */
public class RptSyririaFinanceiro_2018 {
    /**
     * Runs every query. Its novaTransacao hands out the JDBC connections that the balance methods
     * close again through fechar.
     */
    private Acesso acesso;
    /**
     * The dialog's range of 0 to 3 matches the three setProgress calls that exibirRelatorio makes
     * after each calculator.
     */
    private DlgProgresso progress;
    /**
     * Holds the conta corrente file parsed last. Every load in the three balance methods
     * overwrites it, so its content depends on which method and which month ran most recently.
     */
    private DetalheMovimentoMensal_ balancete_corrente;
    private BalanceteContabilGeral_ balancete__;
    private String cmd = "";
    /**
     * Reference month. Month 13 is read as a file of its own, and the code also handles 14.
     * getBalancoSyriria12 rewrites 13 and 14 to 12, so the field changes while exibirRelatorio
     * runs.
     */
    private int mes;
    /**
     * Comma-joined list of every requested orgao, each id quoted. The joint (CONJ) fallback
     * queries use it to look across all orgaos at once, and the header uses it to list their
     * names.
     */
    private String orgao;
    /**
     * The same quoted ids, one per entry. Each balance method makes one pass per entry and adds
     * into totals shared by all passes.
     */
    private List<String> orgaoList = new ArrayList<>();
    /**
     * True opens a JasperViewer window; false sends the filled report straight to the default
     * printer.
     */
    private Boolean ver_tela = true;
    /**
     * Accounts of the conta corrente balance for the orgao being processed, after accumulation
     * with earlier months. It is replaced on each orgao pass.
     */
    private List<ContaCorrente> contasCorrentes;
    private List<MovimentoMensal_> contasContabeis;
    /**
     * SQL suffix that restricts a query to isolated conta corrente files. where_contabil is the
     * matching suffix for conta contábil files. The CONJ variants are written inline in the
     * fallback queries.
     */
    private String and;
    private String where_contabil;
    /**
     * Stays -1 until exibirRelatorio reads ID_TRIBUNAL for the logged orgao. With isolado set, the
     * balance methods skip any entry whose entidade differs from this value.
     */
    private int tribunal = -1;
    /**
     * When true, entries are filtered by tribunal, and a month with no isolated file falls back to
     * the joint file of all orgaos. When false, extraOrcamentario keeps only entries whose
     * entidade is 0.
     */
    private boolean isolado;
    /**
     * Copies of the c34 and f34 sums, set at the end of extraOrcamentario and read through the
     * getters.
     */
    double total_credito = 0;
    double total_debito = 0;
    /**
     * Year used in every file and plan-of-accounts query. The header, the signatures and the 2019
     * rule in extraOrcamentario read Global.exercicio instead.
     */
    int exercicio;
    /**
     * When true, exibirRelatorio computes every total but skips filling, showing and printing the
     * report.
     */
    boolean isResultadoExtra = false;

    /**
     * Normalises every comma-separated orgao through quotarOrgao. For example, "0101, '0201'"
     * becomes two list entries and an IN list joining the two quoted ids. The progress dialog is
     * created and shown at once, before any query runs.
     */
    public RptSyririaFinanceiro_2018(Acesso acesso, Boolean visualizar, Boolean isolado, Dialog dlg, int mes, String orgao, boolean isResultadoExtra, int exercicio) {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.isolado = isolado;
        this.mes = mes;
        StringBuilder lista = new StringBuilder();
        for (String o : orgao.split(",")) {
            String id = quotarOrgao(o);
            orgaoList.add(id);
            if (lista.length() > 0) {
                lista.append(",");
            }
            lista.append(id);
        }
        this.orgao = lista.toString();

        this.exercicio = exercicio;
        this.isResultadoExtra = isResultadoExtra;
        where_contabil = "\nand DESCRICAO = 'SYRIRIA - CONTA CONTABIL ISOL'";
        and = "\nand DESCRICAO = 'SYRIRIA - CONTA CORRENTE ISOL'";
        // Calling update with the dialog's own Graphics paints it immediately, so the label
        // appears even though the work that follows runs on the calling thread.
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setMaxProgress(3);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }

    /**
     * Trims the id and strips one surrounding pair of single quotes before handing it to
     * Util.quotarStr. A bare id and an already quoted one therefore end up in the same form. The
     * length check keeps a lone quote character from being cut.
     */
    private static String quotarOrgao(String id) {
        String s = id.trim();
        if (s.length() >= 2 && s.startsWith("'") && s.endsWith("'")) {
            s = s.substring(1, s.length() - 1);
        }
        return Util.quotarStr(s);
    }

    /**
     * A failure to close is logged instead of thrown, so a close called from a finally block
     * cannot replace an exception already leaving the try.
     */
    private static void fechar(Connection c) {
        if (c != null) {
            try {
                c.close();
            } catch (SQLException ex) {
                Logger.getLogger(RptSyririaFinanceiro_2018.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Gathers the header parameters, runs the three calculators into the same map, and then fills
     * the report unless isResultadoExtra is set. The dialog is disposed once the report step is
     * done.
     */
    public void exibirRelatorio() {

        InputStream gif_data = null;
        String cidade = null;
        String estado = null;
        String setor = null;
        String nome_orgao = null;
        // The header comes from Global.Orgao.id, the logged orgao, not from the requested orgao
        // list. This query also supplies tribunal.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ID_TRIBUNAL FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // If no row exists, next returns false and the first getString throws. The catch only
            // prints, so name, city, state and coat of arms stay null and tribunal stays -1.
            qry.next();
            nome_orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
            tribunal = qry.getInt(5);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        //Cria os objetos para os arquivos
        ImageIcon brasao = new ImageIcon();
        // The coat of arms image is built, and the logo parameter set, only when the column held
        // bytes.
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        //Cria a string para exibir o usuário que imprimiu e a data
        String usuario_data;
        usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        //Adiciona os parâmetros
        Map parametros = new HashMap();
        parametros.put("municipio", cidade);
        if (brasao_bytes != null) {
            parametros.put("logo", brasao.getImage());
        }
        parametros.put("orgao", nome_orgao);
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("estado", estado);
        parametros.put("setor", setor);
        parametros.put("titulo", "ANEXO 13 - BALANÇO FINANCEIRO");
        parametros.put("exercicio", String.valueOf(Global.exercicio));

        // Month 13 is labelled BALANÇO. Any other value, 14 included, is passed to
        // Util.getNomeMes.
        if (mes != 13) {
            parametros.put("mes", Util.getNomeMes((byte) mes));
        } else {
            parametros.put("mes", "BALANÇO");
        }
        
        // Orgao ids starting with "01" are labelled LEGISLATIVO; every other id takes the other
        // label.
        if (Global.Orgao.id.startsWith("01")) {
            parametros.put("poder", "LEGISLATIVO");
        } else {
            parametros.put("poder", "EXCECUTIVO");
        }

        if (brasao_bytes != null) {
            parametros.put("img", gif_data);
        }
        //Recupera as assinaturas
        sql
                = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3 "
                + "FROM EXERCICIO "
                + "WHERE ID_EXERCICIO = " + Global.exercicio;
        // Reads the first row of the exercise for three signature names and their roles, which are
        // copied unchanged into the parameters.
        EddyDataSource.Query qry_as = acesso.newQuery(sql);
        qry_as.next();

        String assinal = qry_as.getString("ASSINATURA1");
        String cargo_assinal = qry_as.getString("CARGO_ASSINA1");
        String assina2 = qry_as.getString("ASSINATURA2");
        String cargo_assina2 = qry_as.getString("CARGO_ASSINA2");
        String assina3 = qry_as.getString("ASSINATURA3");
        String cargo_assina3 = qry_as.getString("CARGO_ASSINA3");

        parametros.put("assinatura1", assinal);
        parametros.put("cargo_assina1", cargo_assinal);
        parametros.put("assinatura2", assina2);
        parametros.put("cargo_assina2", cargo_assina2);
        parametros.put("assinatura3", assina3);
        parametros.put("cargo_assina3", cargo_assina3);

        // NOME DE TODOS OS ORGAOS
        sql = "SELECT ID_ORGAO, NOME FROM CONTABIL_ORGAO WHERE ID_ORGAO IN (" + orgao + ") order by 1";

        qry = acesso.getQuery(sql);
        String nome_do_orgao = "";
        try {
            while (qry.next()) {
                // Each id is masked as "##.##.##" and followed by the name and a newline, giving
                // one line per orgao.
                nome_do_orgao += (Util.mascarar("##.##.##", qry.getString(1)) + " - " + qry.getString(2) + "\n");
            }

        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        // No matching orgao rows means the report falls back to the "Modelo SYRIRIA" title.
        if (nome_do_orgao.equals("")) {
            parametros.put("nome_orgao", "Modelo SYRIRIA");
        } else {
            parametros.put("nome_orgao", nome_do_orgao);
        }

        // Order matters. getBalancoSyriria12 overwrites the mes field, turning 13 or 14 into 12,
        // while extraOrcamentario checks mes == 13 to decide whether to read month 13. Moving
        // getBalancoSyriria12 ahead of extraOrcamentario would drop the closing month from the
        // extra-budget totals.
        getBalancoSyriria(parametros);
        // Each calculator is followed by one progress step, reaching the dialog's maximum of 3
        // after the last.
        progress.setProgress(1);
        extraOrcamentario(parametros);
        progress.setProgress(2);
        getBalancoSyriria12(parametros);
        progress.setProgress(3);
        // With isResultadoExtra set, the caller only wants the totals that extraOrcamentario left
        // in total_credito and total_debito.
        if (!isResultadoExtra) {
            //Prepara e exibe a janela de relatório
            sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
            qry = acesso.getQuery(sql);
            JasperPrint impressao = null;
            try {
                HashMap fields = new HashMap();

                // One map per exercise row, each keyed "exercicio"; the list is stored under
                // "listar" in the single top-level row.
                ArrayList<HashMap> lst_1 = new ArrayList<>();
                while (qry.next()) {
                    HashMap fields_1 = new HashMap();
                    fields_1.put("exercicio", qry.getString(1));
                    lst_1.add(fields_1);
                }
                fields.put("listar", lst_1);
                ArrayList<HashMap> lst = new ArrayList<HashMap>();
                lst.add(fields);
                // The data source has exactly one row, because lst holds a single map.
                FinanceiroDataSource ds = new FinanceiroDataSource(lst);

                // The compiled report is loaded from the classpath and filled with the parameter
                // map and that single-row source.
                impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/bal_financeiro_2018.jasper"), parametros, ds);

                // When showing, the viewer is opened with exitOnClose false, so closing it does
                // not end the application.
                if (ver_tela) {
                    JasperViewer viewer = new JasperViewer(impressao, false);
                    viewer.setVisible(true);

                } else {
                    //Imprime diretamente na impressora padrão
                    progress.setVisible(false);
                    JasperPrintManager.printReport(impressao, false);
                }
            } catch (Exception e) {
                JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
                System.out.println("Falha ao gerar relatorio. " + e);
            }
        }
        progress.dispose();
    }

    /**
     * Computes the budget columns from conta corrente files. For each orgao it loads the file of
     * month mes, accumulates it with months 1 to mes-1, and then classifies every account entry.
     * The classification uses the account prefix and, for some accounts, the código de aplicação,
     * adding a signed final balance into totals shared by all orgaos. The totals are put into
     * param only after all orgaos have been processed. An early return therefore leaves every key
     * of this method unset.
     */
    public void getBalancoSyriria(Map param) {
        double total_d11 = 0;
        double total_c13 = 0;
        double total_c14 = 0;
        double total_c15 = 0;
        double total_c16 = 0;
        double total_c17 = 0;
        double total_c18 = 0;
        double total_c19 = 0;
        double total_c20 = 0;
        double total_c21 = 0;
        double total_c22 = 0;
        double total_c28 = 0;
        double totalC48 = 0;

        double total_g11 = 0;
        double total_f13 = 0;
        double total_f14 = 0;
        double total_f15 = 0;
        double total_f16 = 0;
        double total_f17 = 0;
        double total_f18 = 0;
        double total_f19 = 0;
        double total_f20 = 0;
        double total_f21 = 0;
        double total_c30 = 0;

        double total_f39 = 0;
        double total_f40 = 0;
        double total_f41 = 0;
        double total_f42 = 0;

        // Totals are declared outside this loop, so a second orgao adds to the figures of the
        // first.
        for (String org : orgaoList) {

            // First tries the isolated file of this orgao for the month.
            String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                    + "where ID_ORGAO IN (" + org + ")\n"
                    + "and ID_EXERCICIO = " + exercicio + "\n"
                    + "and MES_REFERENCIA = " + mes
                    + and;
            String xml = null;
            Connection c = null;
            try {
            try {
                try {
                    // The connection stays open through the account loop below, which reuses it
                    // for the plan-of-accounts lookups. The outer finally closes it after that
                    // loop, or on an early return.
                    c = acesso.novaTransacao();

                    ResultSet rs = c.createStatement().executeQuery(sql);

                    // In isolated mode, a month with no isolated file falls back to the joint file
                    // of all requested orgaos.
                    if (isolado) {
                        if (!rs.next()) {
                            rs.getStatement().close();

                            sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                                    + "where ID_ORGAO IN (" + orgao + ")\n"
                                    + "and ID_EXERCICIO = " + exercicio + "\n"
                                    + "and MES_REFERENCIA = " + mes
                                    + "\nand DESCRICAO = 'SYRIRIA - CONTA CORRENTE CONJ'";

                            rs = c.createStatement().executeQuery(sql);
                        }

                    }
                    // On the isolated path, a successful next has already placed the cursor on row
                    // 1. Every other path is still before the first row and needs this advance.
                    // With no row at all, the getString below throws.
                    if (rs.getRow() == 0) rs.next();
                    // A COMPACTADO flag of "S" means DOCUMENTO holds compressed bytes that
                    // FrmBalancetesExportados.descompactar expands. Otherwise the bytes are the
                    // XML text itself.
                    if (Util.extrairStr(rs.getString(1)).equals("S")) {
                        xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                    } else {
                        xml = new String(rs.getBytes(2));
                    }

                    rs.getStatement().close();

                    // Parsing is tried first with a driver whose replacer maps "_-" to "_" in XML
                    // names, then with a default XStream. Both attempts use the conta corrente
                    // setup for the exercise.
                    try {
                        XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                        ExportarContasCorrentes.prepararXStream(x, null, exercicio);

                        balancete_corrente = (DetalheMovimentoMensal_) x.fromXML(xml);
                    } catch (Exception ex) {
                        XStream x = new XStream();
                        ExportarContasCorrentes.prepararXStream(x, null, exercicio);

                        balancete_corrente = (DetalheMovimentoMensal_) x.fromXML(xml);

                    }
                } catch (Exception ex) {
                    XStream x = new XStream(new XppDriver());
                    ExportarContasContabeis.prepararXStream(x, null, 0);

                    if (xml != null) {
                        balancete_corrente = (DetalheMovimentoMensal_) x.fromXML(xml);
                    } else {
                        Util.mensagemErro("O XML do mes " + mes + " não foi armazenado");
                        return;
                    }
                }
            } finally {
                // Runs after every file load, whether or not the load succeeded.
                System.gc();
            }

            // For months after January, the current file is accumulated with every earlier month
            // before any entry is classified.
            if (mes != 1) {
                // The current month goes in the last slot. For example, with mes 4, slots 0 to 2
                // receive months 1 to 3 and slot 3 holds the file just parsed. If mes is still 13,
                // the array has 13 slots, and the closing file sits after December.
                DetalheMovimentoMensal_[] meses = new DetalheMovimentoMensal_[mes];
                meses[mes - 1] = balancete_corrente;
                for (int m = 1; m < mes; m++) {
                    // Unlike the current-month query, the earlier months also require ARMAZENADO =
                    // 'S'.
                    sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO \n"
                            + "where ARMAZENADO = 'S'\n"
                            + "and ID_ORGAO IN (" + org + ")\n"
                            + "and ID_EXERCICIO = " + exercicio + "\n"
                            + "and MES_REFERENCIA = " + m
                            + and;
                    Vector<Object[]> v = acesso.getVector(sql);
                    // Isolated mode retries a missing month with the joint file. If both are
                    // absent, the loop stops.
                    if (isolado && v.isEmpty()) {
                        sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO \n"
                                + "where ARMAZENADO = 'S'\n"
                                + "and ID_ORGAO IN (" + orgao + ")\n"
                                + "and ID_EXERCICIO = " + exercicio + "\n"
                                + "and MES_REFERENCIA = " + m
                                + "\nand DESCRICAO = 'SYRIRIA - CONTA CORRENTE CONJ'";
                        v = acesso.getVector(sql);
                        if (v.isEmpty()) {
                            break;
                        }
                    }
                    // A missing month ends the loop and leaves its slot and every later slot null,
                    // so the check below rejects the array.
                    if (v.isEmpty()) {
                        break;
                    }

                    byte[] data = (byte[]) v.get(0)[1];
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
                    ExportarContasCorrentes.prepararXStream(xstream, null, exercicio);
                    DetalheMovimentoMensal_ balancete = (DetalheMovimentoMensal_) xstream.fromXML(xml);
                    meses[m - 1] = balancete;

                }
                // One null slot makes the whole orgao pass end the method with no parameters put.
                // No message is shown for this case.
                boolean ok = true;
                for (DetalheMovimentoMensal_ balancete : meses) {
                    if (balancete == null) {
                        ok = false;
                        break;
                    }
                }

                if (ok) {
                    // The array and the range 1 to mes go to
                    // ArquivoAnteriorAcumulado.getAcumulado. The accounts of its result become the
                    // entries classified below.
                    DetalheMovimentoMensal_ balancete = ArquivoAnteriorAcumulado.getAcumulado(meses, 1, mes);
                    contasCorrentes = balancete.getContasCorrentes();
                } else {
                    return;
                }
            } else {
                // January needs no earlier months, so the parsed file is used as it is.
                contasCorrentes = balancete_corrente.getContasCorrentes();
            }
            for (ContaCorrente mm : contasCorrentes) {
                // In isolated mode, only entries of the orgao's own entity are counted.
                if (mm.getCodigoContabil().getEntidadeCtb() != tribunal && isolado) {
                    continue;
                }

                // The natureza comes from the level-6 plan account of the same exercise. It
                // decides the sign of the entry's final balance.
                sql = "select NOME, NATUREZA from CONTABIL_PLANO_CONTA where nivel = 6 and ID_PLANO = "
                        + Util.quotarStr(mm.getContaContabil()) + " and ID_EXERCICIO = " + exercicio;
                String naturezaConta = null;
                try {
                    ResultSet rs_ = c.createStatement().executeQuery(sql);
                    if (rs_.next()) {
                        naturezaConta = rs_.getString(2);
                    } else {
                        // An account missing from the plan is treated as natureza "D".
                        naturezaConta = "D";
                    }
                    rs_.getStatement().close();
                } catch (SQLException ex) {
                    // If the lookup itself fails, naturezaConta stays null. The comparison below
                    // is then false and the balance is negated.
                    Logger.getLogger(RptSyririaFinanceiro_2018.class.getName()).log(Level.SEVERE, null, ex);
                }
                String conta = mm.getContaContabil();

                double valor_movimento = 0;
                // The balance keeps its sign when its final nature matches the account's natureza
                // and is negated otherwise. For example, natureza "D" with a final balance of 500
                // and final nature "C" counts as -500.
                if (mm.getMovimentoMensal().getMovimentoContabil().getNatFinal().equals(naturezaConta)) {
                    valor_movimento = mm.getMovimentoContabil().getSaldoFinalDbl();
                }else{
                    valor_movimento = mm.getMovimentoContabil().getSaldoFinalDbl()*-1;
                }
                

                // The chains below are else-if, so each entry lands in at most one total.
                if (conta.startsWith("6212")) {

                    // Entries under 6212 that carry no código de aplicação add to no total.
                    if (mm instanceof CodigoAplicacao) {
                        CodigoAplicacao ad = (CodigoAplicacao) mm;

                        // Codes starting 110 or 111, or starting 100 with zero from the fifth
                        // character on, go to d11. For example, "1000000" gives substring(4)
                        // "000", which is 0, so it goes to d11.
                        if (ad.getCodigoAplicacao().substring(0, 3).equals("110")
                                || ad.getCodigoAplicacao().substring(0, 3).equals("111")
                                || (ad.getCodigoAplicacao().substring(0, 3).equals("100")
                                && Util.extrairInteiro(ad.getCodigoAplicacao().substring(4)) == 0)) {

                            total_d11 += valor_movimento;
                            System.out.println("Valor - " + valor_movimento + " cod ap " + ad.getCodigoAplicacao());

                        } else if (ad.getCodigoAplicacao().substring(0, 2).equals("12")) {

                            total_c13 += valor_movimento;

                        } else if (ad.getCodigoAplicacao().substring(0, 2).equals("13")) {

                            total_c14 += valor_movimento;

                        } else if (ad.getCodigoAplicacao().substring(0, 1).equals("2")) {

                            total_c15 += valor_movimento;

                        } else if (ad.getCodigoAplicacao().substring(0, 1).equals("3")) {

                            total_c16 += valor_movimento;

                        } else if (ad.getCodigoAplicacao().substring(0, 1).equals("4")) {

                            total_c17 += valor_movimento;

                        } else if (ad.getCodigoAplicacao().substring(0, 1).equals("5")) {

                            total_c18 += valor_movimento;

                        } else if (ad.getCodigoAplicacao().substring(0, 1).equals("6")) {

                            total_c19 += valor_movimento;

                        } else if (ad.getCodigoAplicacao().substring(0, 2).equals("14")) {

                            total_c20 += valor_movimento;

                        } else if (ad.getCodigoAplicacao().startsWith("100")
                                && Util.extrairInteiro(ad.getCodigoAplicacao().substring(4)) > 0) {

                            total_c21 += valor_movimento;
                            System.out.println("Valor - " + valor_movimento);
                            System.out.println("Aplicacao > 0 " + ad.getCodigoAplicacao());
                        }
                    }

                } else if (conta.startsWith("6213")) {
                    // 6213 entries enter c22 with their sign inverted after the natureza
                    // adjustment.
                    total_c22 += valor_movimento * -1;
                } else if (conta.startsWith("531700000")
                        || conta.startsWith("532700000")) {

                    // The second character of the expense classification splits these entries: "2"
                    // goes to c30 and any other value to c28.
                    EmissaoEmpenho_ ee = (EmissaoEmpenho_) mm;

                    if (ee.getClassificacaoDespesa().substring(1, 2).equals("2")) {
                        total_c30 += valor_movimento;
                    } else {
                        total_c28 += valor_movimento;
                    }
                } else if (conta.startsWith("111110100") || conta.startsWith("111120000")) {
                    total_f39 += valor_movimento;
                } else if (conta.startsWith("1111102") || conta.startsWith("1111106") || conta.startsWith("1111119") || conta.startsWith("1111130")) {
                    total_f40 += valor_movimento;
                } else if (conta.startsWith("111115")) {
                    total_f41 += valor_movimento;
                } else if ((conta.startsWith("1141109") || conta.startsWith("1141110") || conta.startsWith("1141111") || conta.startsWith("1141112") || conta.startsWith("1141113") || conta.startsWith("1141114")) && !conta.endsWith("00")) {
                    total_f42 += valor_movimento;
                }

                // This test is separate from the chain above. No prefix in that chain matches an
                // account starting 6221, so an entry still reaches at most one total.
                if ((conta.startsWith("622130100") || conta.startsWith("622130200") || conta.startsWith("622130300") || conta.startsWith("622130400"))
                        && mm instanceof CodigoAplicacao) {
                    CodigoAplicacao ad = (CodigoAplicacao) mm;
                    // Uses the same código de aplicação split as the 6212 branch, filling g11 and
                    // f13 to f20 instead of d11 and c13 to c21.
                    if (ad.getCodigoAplicacao().substring(0, 3).equals("110")
                            || ad.getCodigoAplicacao().substring(0, 3).equals("111")
                            || (ad.getCodigoAplicacao().substring(0, 3).equals("100")
                            && Util.extrairInteiro(ad.getCodigoAplicacao().substring(4)) == 0)) {

                        total_g11 += valor_movimento;

                    } else if (ad.getCodigoAplicacao().substring(0, 2).equals("12")) {

                        total_f13 += valor_movimento;

                    } else if (ad.getCodigoAplicacao().substring(0, 2).equals("13")) {

                        total_f14 += valor_movimento;

                    } else if (ad.getCodigoAplicacao().substring(0, 1).equals("2")) {

                        total_f15 += valor_movimento;

                    } else if (ad.getCodigoAplicacao().substring(0, 1).equals("3")) {

                        total_f16 += valor_movimento;

                    } else if (ad.getCodigoAplicacao().substring(0, 1).equals("4")) {

                        total_f17 += valor_movimento;

                    } else if (ad.getCodigoAplicacao().substring(0, 1).equals("5")) {

                        total_f18 += valor_movimento;

                    } else if (ad.getCodigoAplicacao().substring(0, 1).equals("6")) {

                        total_f19 += valor_movimento;

                    } else if (ad.getCodigoAplicacao().startsWith("100") &&
                            Util.isNumeric(ad.getCodigoAplicacao().substring(3)) &&
                            Util.extrairInteiro(ad.getCodigoAplicacao().substring(4)) > 0) {

                        total_f20 += valor_movimento;

                    }
                }
            }                        

            } finally {
                // Closes this orgao's connection after its accounts are classified, and also on
                // the early returns above.
                fechar(c);
            }
        }
        // Every key is always written with its total, so a zero total still appears as 0.0.
        param.put("d11", total_d11);

        param.put("c13", total_c13);
        param.put("c14", total_c14);
        param.put("c15", total_c15);
        param.put("c16", total_c16);
        param.put("c17", total_c17);
        param.put("c18", total_c18);
        param.put("c19", total_c19);
        param.put("c20", total_c20);
        param.put("c22", total_c22);
        param.put("c21", total_c21);
        param.put("c28", total_c28);
        param.put("c48", totalC48);
        param.put("g11", total_g11);

        param.put("f13", total_f13);
        param.put("f14", total_f14);
        param.put("f15", total_f15);
        param.put("f16", total_f16);
        param.put("f17", total_f17);
        param.put("f18", total_f18);
        param.put("f19", total_f19);
        param.put("f20", total_f20);
        param.put("f21", total_f21);
        param.put("c30", total_c30);

        param.put("f39", total_f39);
        param.put("f40", total_f40);
        param.put("f41", total_f41);
        param.put("f42", total_f42);

    }

    /**
     * Computes the two cells f28 and f30 from the year's accumulated conta corrente balance.
     * Loading, fallback and accumulation follow getBalancoSyriria. Only entries of the two 8962
     * accounts are counted, split by expense classification.
     */
    public void getBalancoSyriria12(Map param) {

        double total_f28 = 0;
        double total_f30 = 0;

        // Months 13 and 14 are read as December here. The field keeps the value 12 afterwards, so
        // any later use of mes on this object sees 12.
        if (mes == 13 || mes == 14) {
            mes = 12;
        }
        for (String org : orgaoList) {
            String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                    + "where ID_ORGAO IN (" + org + ")\n"
                    + "and ID_EXERCICIO = " + exercicio + "\n"
                    + "and MES_REFERENCIA = " + mes
                    + and;
            String xml = null;
            Connection c = null;
            try {
            try {
                try {
                    c = acesso.novaTransacao();
                    // The isolated file is tried first, with the same joint-file fallback and
                    // cursor positioning as in getBalancoSyriria.
                    ResultSet rs = c.createStatement().executeQuery(sql);
                    if (isolado) {
                        if (!rs.next()) {
                            rs.getStatement().close();
                            sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                                    + "where ID_ORGAO IN (" + orgao + ")\n"
                                    + "and ID_EXERCICIO = " + exercicio + "\n"
                                    + "and MES_REFERENCIA = " + mes
                                    + "\nand DESCRICAO = 'SYRIRIA - CONTA CORRENTE CONJ'";
                            rs = c.createStatement().executeQuery(sql);
                        }
                    }
                    if (rs.getRow() == 0) rs.next();

                    if (Util.extrairStr(rs.getString(1)).equals("S")) {
                        xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                    } else {
                        xml = new String(rs.getBytes(2));
                    }
                    rs.getStatement().close();

                    // On a failed first parse, this inner fallback also checks for missing XML
                    // before retrying with a default XStream.
                    try {
                        XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                        ExportarContasCorrentes.prepararXStream(x, null, exercicio);

                        balancete_corrente = (DetalheMovimentoMensal_) x.fromXML(xml);
                    } catch (Exception ex) {
                        XStream x = new XStream();
                        ExportarContasCorrentes.prepararXStream(x, null, exercicio);
                        if (xml != null) {
                            balancete_corrente = (DetalheMovimentoMensal_) x.fromXML(xml);
                        } else {
                            Util.mensagemErro("O XML do mes " + mes + " não foi armazenado");
                            return;
                        }
                    }

                } catch (Exception ex) {
                    XStream x = new XStream(new XppDriver());
                    ExportarContasContabeis.prepararXStream(x, null, 0);

                    if (xml != null) {
                        balancete_corrente = (DetalheMovimentoMensal_) x.fromXML(xml);
                    } else {
                        Util.mensagemErro("O XML do mes " + mes + " não foi armazenado");
                        return;
                    }
                }
            } finally {
                System.gc();
            }
            //RECUPERA OS MESES ANTERIORES PARA ACUMULAR O BALANCETE

            if (mes != 1) {
                // For example, after a closing month has been turned into 12, slots 0 to 10
                // receive January to November and slot 11 holds December.
                DetalheMovimentoMensal_[] meses = new DetalheMovimentoMensal_[mes];
                meses[mes - 1] = balancete_corrente;
                for (int m = 1; m < mes; m++) {
                    sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO \n"
                            + "where ARMAZENADO = 'S'\n"
                            + "and ID_ORGAO IN (" + org + ")\n"
                            + "and ID_EXERCICIO = " + exercicio + "\n"
                            + "and MES_REFERENCIA = " + m
                            + and;
                    Vector<Object[]> v = acesso.getVector(sql);
                    if (isolado && v.isEmpty()) {
                        sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO \n"
                                + "where ARMAZENADO = 'S'\n"
                                + "and ID_ORGAO IN (" + orgao + ")\n"
                                + "and ID_EXERCICIO = " + exercicio + "\n"
                                + "and MES_REFERENCIA = " + m
                                + "\nand DESCRICAO = 'SYRIRIA - CONTA CORRENTE CONJ'";
                        v = acesso.getVector(sql);
                        if (v.isEmpty()) {
                            break;
                        }
                    }
                    if (v.isEmpty()) {
                        break;
                    }

                    byte[] data = (byte[]) v.get(0)[1];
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
                    ExportarContasCorrentes.prepararXStream(xstream, null, exercicio);
                    DetalheMovimentoMensal_ balancete = (DetalheMovimentoMensal_) xstream.fromXML(xml);
                    meses[m - 1] = balancete;

                }
                boolean ok = true;
                for (DetalheMovimentoMensal_ balancete : meses) {
                    if (balancete == null) {
                        ok = false;
                        break;
                    }
                }

                // A missing earlier month leaves a null slot, and the method returns without
                // putting f28 or f30.
                if (ok) {
                    DetalheMovimentoMensal_ balancete = ArquivoAnteriorAcumulado.getAcumulado(meses, 1, mes);
                    contasCorrentes = balancete.getContasCorrentes();
                } else {
                    return;
                }
            } else {
                contasCorrentes = balancete_corrente.getContasCorrentes();
            }

            for (ContaCorrente mm : contasCorrentes) {

                // In isolated mode, only entries of the orgao's own entity are counted.
                if (mm.getCodigoContabil().getEntidadeCtb() != tribunal && isolado) {
                    continue;
                }

                // pega a natureza da conta
                sql = "select NOME, NATUREZA from CONTABIL_PLANO_CONTA where nivel = 6 and ID_PLANO = "
                        + Util.quotarStr(mm.getContaContabil()) + " and ID_EXERCICIO = " + exercicio;
                // The natureza lookup and sign rule match getBalancoSyriria. The lookup runs for
                // every entry before the prefix filter below discards most of them.
                String naturezaConta = null;
                try {
                    ResultSet rs_ = c.createStatement().executeQuery(sql);
                    if (rs_.next()) {
                        naturezaConta = rs_.getString(2);
                    } else {
                        naturezaConta = "D";
                    }
                    rs_.getStatement().close();
                } catch (SQLException ex) {
                    Logger.getLogger(RptSyririaFinanceiro_2018.class.getName()).log(Level.SEVERE, null, ex);
                }
                String conta = mm.getContaContabil();

                double valor_movimento = 0;
                if (mm.getMovimentoMensal().getMovimentoContabil().getNatFinal().equals(naturezaConta)) {
                    valor_movimento = mm.getMovimentoContabil().getSaldoFinalDbl();
                }else{
                    valor_movimento = mm.getMovimentoContabil().getSaldoFinalDbl()*-1;
                }

                // Only entries under 896210200 and 896220300 count toward f28 and f30.
                if (!(conta.startsWith("896210200") || conta.startsWith("896220300"))) {
                    continue;
                }

                EmissaoEmpenho_ ee = (EmissaoEmpenho_) mm;

                // A second classification character of "2" goes to f30; any other value goes to
                // f28.
                if (ee.getClassificacaoDespesa().substring(1, 2).equals("2")) {
                    total_f30 += valor_movimento;
                } else {
                    total_f28 += valor_movimento;
                }
            }

            } finally {
                fechar(c);
            }
        }

        param.put("f28", total_f28);
        param.put("f30", total_f30);

    }

    /**
     * Computes the extra-budget columns. The first pass reads conta contábil files month by month,
     * adding debit and credit movements per account group, with opening balances from month 1 and
     * closing balances from month 13. A second pass reads conta corrente files to adjust rows 23
     * to 25. The rows are then split into credit-excess (j) and debit-excess (l) cells whose sums
     * become c34, f34, total_credito and total_debito.
     */
    private void extraOrcamentario(Map param) {
        double resultado_c = 0;
        double resultado_d = 0;

        double total_c39 = 0;
        double total_c40 = 0;
        double total_c41 = 0;
        double total_c42 = 0;

        double total_f32 = 0;
        double total_c32 = 0;

        double total_d22 = 0;
        double total_d23 = 0;
        double total_g22 = 0;
        double total_g23 = 0;

        double total_h12 = 0;
        double total_h13 = 0;
        double total_h14 = 0;
        double deducao_h14 = 0;
        double total_h15 = 0;
        double total_h15a = 0;
        double total_h16 = 0;
        double total_h18 = 0;
        double total_h19 = 0;
        double total_h20 = 0;
        double total_h21 = 0;

        double total_h23 = 0;
        double total_h24 = 0;
        double total_h25 = 0;
        double total_h26 = 0;
        double total_h27 = 0;
        double total_h28 = 0;
        double total_h29 = 0;
        double total_h30 = 0;
        double total_h31 = 0;
        double total_h32 = 0;
        double total_h33 = 0;
        double total_h34 = 0;
        double total_h35 = 0;
        double total_h36 = 0;
        double total_h37 = 0;
        double total_h38 = 0;
        double total_h39 = 0;

        double total_i12 = 0;
        double total_i13 = 0;
        double total_i14 = 0;
        double deducao_i14 = 0;
        double total_i15 = 0;
        double total_i15a = 0;
        double total_i16 = 0;
        double total_i18 = 0;
        double total_i19 = 0;
        double total_i20 = 0;
        double total_i21 = 0;

        double total_i23 = 0;
        double total_i24 = 0;
        double total_i25 = 0;
        double total_i26 = 0;
        double total_i27 = 0;
        double total_i28 = 0;
        double total_i29 = 0;
        double total_i30 = 0;
        double total_i31 = 0;
        double total_i32 = 0;
        double total_i33 = 0;
        double total_i34 = 0;
        double total_i35 = 0;
        double total_i36 = 0;
        double total_i37 = 0;
        double total_i38 = 0;
        double total_i39 = 0;

        double valor_451 = 0;
        double valor_6213 = 0;
        double valor_351 = 0;
        double valor_62213 = 0;

        double valor_21881 = 0;

        // mes_ is the exclusive upper bound of the month loops. 13 becomes 14, so months 1 to 13
        // are read, closing month included. Any other month up to 12 reads months 1 to mes: mes = 5
        // reads months 1 to 5.
        int mes_ = mes;
        // A mes of 14 matches neither branch, so mes_ stays 14 and months 1 to 13 are read, as for
        // 13.
        if (mes == 13) {
            mes_ = 14;
        } else if (mes < 13) {
            mes_ = mes + 1;
        }

        // Both monthly passes run once per orgao, adding into the same totals.
        for (String org : orgaoList) {

            // foreach meses
            for (int m = 1; m < mes_; m++) {
                // Loads the stored isolated conta contábil file of month m.
                String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO "
                        + "where ARMAZENADO = 'S'\n"
                        + "and ID_ORGAO IN (" + org + ")\n"
                        + "and ID_EXERCICIO = " + exercicio + "\n"
                        + "and MES_REFERENCIA = " + m + where_contabil;
                Vector<Object[]> v = acesso.getVector(sql);
                // In isolated mode, a missing month is retried with the joint conta contábil file
                // of all orgaos.
                if (isolado && v.isEmpty()) {
                    sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO "
                            + "where ARMAZENADO = 'S'\n"
                            + "and ID_ORGAO IN (" + orgao + ")\n"
                            + "and ID_EXERCICIO = " + exercicio + "\n"
                            + "and MES_REFERENCIA = " + m
                            + "\nand DESCRICAO = 'SYRIRIA - CONTA CONTABIL CONJ'";
                    v = acesso.getVector(sql);
                    // A month found in neither place is reported and ends this pass for the orgao.
                    // Later months, and their month-13 closing balances, are then skipped, but the
                    // conta corrente pass below still runs.
                    if (v.isEmpty()) {
                        Util.mensagemErro("O XML do mes " + m + " não foi armazenado");
                        break;
                    }
                }

                if (v.isEmpty()) {
                    Util.mensagemErro("O XML do mes " + m + " não foi armazenado");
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

                // Conta contábil files are parsed with exercise 0 and no replacer driver, unlike
                // the conta corrente files.
                XStream xstream = new XStream();
                ExportarContasContabeis.prepararXStream(xstream, null, 0);
                BalanceteContabilGeral_ balancete = (BalanceteContabilGeral_) xstream.fromXML(xml);

                contasContabeis = balancete.getMovimentoContabil();

                for (MovimentoMensal_ mm : contasContabeis) {
                    // In isolated mode, entries from other entities are skipped.
                    if (mm.getCodigoContabil().getEntidadeCtb() != tribunal && isolado) {
                        continue;
                    }
                    // In consolidated mode, only entries with entidade 0 are kept.
                    if (!isolado && mm.getCodigoContabil().getEntidadeCtb() != 0) {
                        continue;
                    }

                    String conta = mm.getCodigoContabil().getContaContabil();

                    // The first matching prefix wins, and prefixes match literally: "114000000"
                    // does not cover "114110900". Each month's debit adds to the h cell and its
                    // credit to the i cell. For example, debits of 100 in month 1 and 50 in month
                    // 2 on 112000000 give h12 = 150.
                    if (conta.startsWith("218810000")) {
                        total_f32 += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                        total_c32 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                    } else if (conta.startsWith("112000000")) {
                        total_h12 += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                        total_i12 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                    } else if (conta.startsWith("113000000")) {
                        total_h13 += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                        total_i13 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                    } else if (conta.startsWith("114000000")) {
                        total_h14 += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                        total_i14 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                    } else if ((conta.startsWith("114110900") || conta.startsWith("114111000") || conta.startsWith("114111100") || conta.startsWith("114111200") || conta.startsWith("114111300") || conta.startsWith("114111400")) && exercicio >= 2017) {
                        deducao_h14 += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                        deducao_i14 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                    } else if (conta.startsWith("115000000")) {
                        total_h15 += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                        total_i15 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                    } else if (conta.startsWith("116000000")) {
                        total_h15a += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                        total_i15a += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                    } else if (conta.startsWith("119000000")) {
                        total_h16 += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                        total_i16 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                    } else if (conta.startsWith("121000000")) {
                        total_h18 += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                        total_i18 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                    } else if (conta.startsWith("122000000")) {
                        total_h19 += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                        total_i19 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                    } else if (conta.startsWith("123000000")) {
                        total_h20 += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                        total_i20 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                    } else if (conta.startsWith("124000000") || conta.startsWith("125000000")) {
                        total_h21 += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                        total_i21 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                    } else if (conta.startsWith("211000000")) {
                        total_h23 += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                        total_i23 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                    } else if (conta.startsWith("212000000")) {
                        total_h24 += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                        total_i24 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                    } else if (conta.startsWith("213000000")) {
                        total_h25 += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                        total_i25 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                    } else if (conta.startsWith("214000000")) {
                        total_h26 += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                        total_i26 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                    } else if (conta.startsWith("217000000")) {
                        total_h27 += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                        total_i27 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                    } else if (conta.startsWith("21800000")) {
                        total_h28 += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                        total_i28 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                    } else if (conta.startsWith("221000000")) {
                        total_h30 += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                        total_i30 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                    } else if (conta.startsWith("222000000")) {
                        total_h31 += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                        total_i31 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                    } else if (conta.startsWith("223000000")) {
                        total_h32 += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                        total_i32 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                    } else if (conta.startsWith("224000000")) {
                        total_h33 += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                        total_i33 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                    } else if (conta.startsWith("227000000")) {
                        total_h34 += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                        total_i34 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                    } else if (conta.startsWith("228000000")) {
                        total_h35 += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                        total_i35 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                    } else if (conta.startsWith("229000000")) {
                        total_h36 += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                        total_i36 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                    } else if (conta.startsWith("230000000")) {
                        total_h37 += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                        total_i37 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                    } else if (conta.startsWith("300000000")) {
                        total_h38 += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                        total_i38 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                    } else if (conta.startsWith("400000000")) {
                        total_h39 += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                        total_i39 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                    }

                    // Only the first month's file supplies opening balances, so each cash cell
                    // holds the balance at the start of the year.
                    if (m == 1) {
                        if (conta.startsWith("111110100") || conta.startsWith("111120000")) {
                            total_c39 += mm.getMovimentoContabil().getSaldoInicialDbl();
                        } else if ((conta.startsWith("111110200") || conta.startsWith("111110600")
                                || conta.startsWith("111111900") || conta.startsWith("111113000"))) {
                            total_c40 += mm.getMovimentoContabil().getSaldoInicialDbl();
                        } else if (conta.startsWith("111115000")) {
                            total_c41 += mm.getMovimentoContabil().getSaldoInicialDbl();
                        } else if ((conta.startsWith("1141109") || conta.startsWith("1141110")
                                || conta.startsWith("1141111") || conta.startsWith("1141112")
                                || conta.startsWith("1141113") || conta.startsWith("1141114")) && !conta.endsWith("00")) {
                            total_c42 += mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    }
                    // Closing balances come only from the month-13 file. A pass that stops before
                    // month 13 leaves d22, d23, g22, g23 and the four adjustment values at zero.
                    if (m == 13) {
                        if ((conta.startsWith("351120100") || conta.startsWith("351120200") || conta.startsWith("351120300")
                                || conta.startsWith("351120900")
                                || conta.startsWith("351320100") || conta.startsWith("351320201") || conta.startsWith("351320202")
                                || conta.startsWith("351320299"))) {
                            // The listed 351 accounts feed g22 and g23 with the same amount and
                            // are also kept for the h38 adjustment.
                            valor_351 += mm.getMovimentoContabil().getSaldoFinalDbl();
                            total_g22 += mm.getMovimentoContabil().getSaldoFinalDbl();
                            total_g23 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        } else if (conta.startsWith("622130000")) {
                            valor_62213 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        } else if ((conta.startsWith("451120100") || conta.startsWith("451120200") || conta.startsWith("451120300")
                                || conta.startsWith("451320100") || conta.startsWith("451320201") || conta.startsWith("451320202") || conta.startsWith("451320205")
                                || conta.startsWith("451320299"))) {
                            // The listed 451 accounts feed d22 and d23 with the same amount and
                            // are also kept for the i39 adjustment.
                            valor_451 += mm.getMovimentoContabil().getSaldoFinalDbl();
                            total_d22 += mm.getMovimentoContabil().getSaldoFinalDbl();
                            total_d23 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        } else if (conta.startsWith("621200000")) {
                            // A 621200000 balance adds to valor_451 only; it does not reach d22 or
                            // d23.
                            valor_451 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        } else if (conta.startsWith("621300000")) {
                            valor_6213 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }

                    }
                }

            }
            // Second pass, over the conta corrente files of the same months, to adjust rows 23 to
            // 25.
            for (int m = 1; m < mes_; m++) {
                String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                        + "where ID_ORGAO IN (" + org + ")\n"
                        + "and ID_EXERCICIO = " + exercicio + "\n"
                        + "and MES_REFERENCIA = " + m
                        + and;
                String xml = null;
                // A new connection is opened for each month and closed in the finally block before
                // the entries are read, since this pass needs no plan lookups.
                Connection c = null;
                try {
                    try {
                        c = acesso.novaTransacao();

                        ResultSet rs = c.createStatement().executeQuery(sql);
                        if (isolado) {
                            if (!rs.next()) {
                                rs.getStatement().close();

                                sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                                        + "where ID_ORGAO IN (" + orgao + ")\n"
                                        + "and ID_EXERCICIO = " + exercicio + " and MES_REFERENCIA = " + m
                                        + "\nand DESCRICAO = 'SYRIRIA - CONTA CORRENTE CONJ'";

                                rs = c.createStatement().executeQuery(sql);
                            }

                        }
                        // Same cursor positioning as in getBalancoSyriria: only the path without a
                        // successful next still needs the advance.
                        if (rs.getRow() == 0) rs.next();

                        if (Util.extrairStr(rs.getString(1)).equals("S")) {
                            xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                        } else {
                            xml = new String(rs.getBytes(2));
                        }
                        rs.getStatement().close();

                        try {
                            XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                            ExportarContasCorrentes.prepararXStream(x, null, exercicio);

                            balancete_corrente = (DetalheMovimentoMensal_) x.fromXML(xml);
                        } catch (Exception ex) {
                            XStream x = new XStream();
                            ExportarContasCorrentes.prepararXStream(x, null, exercicio);

                            if (xml != null) {
                                balancete_corrente = (DetalheMovimentoMensal_) x.fromXML(xml);
                            } else {
                                // A missing file ends the whole method, skipping every cell this
                                // method would put.
                                Util.mensagemErro("O XML do mes " + m + " não foi armazenado");
                                return;
                            }
                        }
                    } catch (Exception ex) {
                        XStream x = new XStream(new XppDriver());
                        ExportarContasContabeis.prepararXStream(x, null, 0);

                        if (xml != null) {
                            balancete_corrente = (DetalheMovimentoMensal_) x.fromXML(xml);
                        } else {
                            Util.mensagemErro("O XML do mes " + m + " não foi armazenado");
                            return;
                        }
                    }
                } finally {
                    fechar(c);
                    System.gc();
                }

                // The entries come straight from the month's file, with no accumulation across
                // months.
                for (ContaCorrente mm : balancete_corrente.getContasCorrentes()) {
                    if (mm.getCodigoContabil().getEntidadeCtb() != tribunal && isolado) {
                        continue;
                    }
                    String conta = mm.getContaContabil();
                    // For months 1 to 12, the 8962 movements reduce h23, h24 or h25 by credit
                    // minus debit, chosen by the second classification character. For example,
                    // credit 300 and debit 100 with "1" give h23 -= 200.
                    if (m <= 12) {
                        if (conta.startsWith("896210200") || conta.startsWith("896220300")) {
                            EmissaoEmpenho_ ee = (EmissaoEmpenho_) mm;
                            if (ee.getClassificacaoDespesa().substring(1, 2).equals("1")) {
                                total_h23 -= (ee.getMovimentoContabil().getMovimentoCreditoDbl() - ee.getMovimentoContabil().getMovimentoDebitoDbl());
                            } else if (ee.getClassificacaoDespesa().substring(1, 2).equals("2")) {
                                total_h24 -= (ee.getMovimentoContabil().getMovimentoCreditoDbl() - ee.getMovimentoContabil().getMovimentoDebitoDbl());
                            } else if (ee.getClassificacaoDespesa().substring(1, 2).equals("3") || ee.getClassificacaoDespesa().substring(1, 2).equals("4")
                                    || ee.getClassificacaoDespesa().substring(1, 2).equals("5") || ee.getClassificacaoDespesa().substring(1, 2).equals("6")) {
                                total_h25 -= (ee.getMovimentoContabil().getMovimentoCreditoDbl() - ee.getMovimentoContabil().getMovimentoDebitoDbl());
                            }
                        }
                    }
                    // In the closing month, the 5317 and 5327 final balances reduce i23 to i25. A
                    // final nature of "C" flips the sign: a balance of 200 with "C" raises i23 by
                    // 200, and with "D" lowers it by 200.
                    if (m == 13) {
                        if (conta.startsWith("531700000")
                                || conta.startsWith("532700000")) {
                            EmissaoEmpenho_ ee = (EmissaoEmpenho_) mm;
                            if (ee.getClassificacaoDespesa().substring(1, 2).equals("1")) {
                                if (ee.getMovimentoContabil().getNatFinal().equals("C")) {
                                    total_i23 -= ee.getMovimentoContabil().getSaldoFinalDbl() * -1;
                                } else {
                                    total_i23 -= ee.getMovimentoContabil().getSaldoFinalDbl();
                                }
                            } else if (ee.getClassificacaoDespesa().substring(1, 2).equals("2")) {
                                if (ee.getMovimentoContabil().getNatFinal().equals("C")) {
                                    total_i24 -= ee.getMovimentoContabil().getSaldoFinalDbl() * -1;
                                } else {
                                    total_i24 -= ee.getMovimentoContabil().getSaldoFinalDbl();
                                }
                            } else if (ee.getClassificacaoDespesa().substring(1, 2).equals("3") || ee.getClassificacaoDespesa().substring(1, 2).equals("4")
                                    || ee.getClassificacaoDespesa().substring(1, 2).equals("5") || ee.getClassificacaoDespesa().substring(1, 2).equals("6")) {
                                if (ee.getMovimentoContabil().getNatFinal().equals("C")) {
                                    total_i25 -= ee.getMovimentoContabil().getSaldoFinalDbl() * -1;
                                } else {
                                    total_i25 -= ee.getMovimentoContabil().getSaldoFinalDbl();
                                }
                            }
                        }
                    }
                }

            }
        }

        // This test reads Global.exercicio, not the exercicio field. Up to 2019, row 28 excludes
        // the 218810000 movements that were reported separately as f32 and c32.
        if (Global.exercicio <= 2019) {
            total_h28 -= total_f32;
            total_i28 -= total_c32;
        }

        // For example, with valor_451 at 1000 and valor_6213 at 200, i39 is lowered by 800.
        total_i39 = total_i39 - (valor_451 - valor_6213);
        // Row 38 debits are lowered by the closing 351 and 622130000 balances together.
        total_h38 = total_h38 - (valor_351 + valor_62213);

        param.put("c32", total_c32);
        param.put("f32", total_f32);

        param.put("c39", total_c39);
        param.put("c40", total_c40);
        param.put("c41", total_c41);
        param.put("c42", total_c42);

        param.put("d22", total_d22);
        param.put("d23", total_d23);
        param.put("g22", total_g22);
        param.put("g23", total_g23);
        param.put("h12", total_h12);
        param.put("h13", total_h13);
        // Row 14 is published net of the deductions collected from 2017 on.
        param.put("h14", total_h14 - deducao_h14);
        param.put("h15", total_h15);

        param.put("h15a", total_h15a);
        param.put("h16", total_h16);
        param.put("h18", total_h18);
        param.put("h19", total_h19);
        param.put("h20", total_h20);

        param.put("h21", total_h21);
        param.put("h23", total_h23);
        param.put("h24", total_h24);
        param.put("h25", total_h25);
        param.put("h26", total_h26);
        param.put("h27", total_h27);
        param.put("h28", total_h28);
        param.put("h29", total_h29);
        param.put("h30", total_h30);
        param.put("h31", total_h31);
        param.put("h32", total_h32);
        param.put("h33", total_h33);
        param.put("h34", total_h34);
        param.put("h35", total_h35);
        param.put("h36", total_h36);
        param.put("h37", total_h37);
        param.put("h38", total_h38);
        param.put("h39", total_h39);

        param.put("i12", total_i12);
        param.put("i13", total_i13);
        param.put("i14", total_i14 - deducao_i14);

        param.put("i15", total_i15);
        param.put("i15a", total_i15a);
        param.put("i16", total_i16);
        param.put("i18", total_i18);
        param.put("i19", total_i19);
        param.put("i20", total_i20);

        param.put("i21", total_i21);
        param.put("i23", total_i23);
        param.put("i24", total_i24);
        param.put("i25", total_i25);
        param.put("i26", total_i26);
        param.put("i27", total_i27);
        param.put("i28", total_i28);
        param.put("i29", total_i29);
        param.put("i30", total_i30);
        param.put("i31", total_i31);
        param.put("i32", total_i32);
        param.put("i33", total_i33);
        param.put("i34", total_i34);
        param.put("i35", total_i35);
        param.put("i36", total_i36);
        param.put("i37", total_i37);
        param.put("i38", total_i38);
        param.put("i39", total_i39);

        // Each row puts exactly one of its j or l cells. The cell left unset is absent from the
        // map. For example, i12 = 300 and h12 = 100 give j12 = 200 added to resultado_c, while the
        // reverse gives l12 = 200 added to resultado_d. A tie lands in l with 0.
        if (total_i12 > total_h12) {
            param.put("j12", total_i12 - total_h12);
            resultado_c += total_i12 - total_h12;
        } else {
            param.put("l12", total_h12 - total_i12);
            resultado_d += total_h12 - total_i12;
        }

        if (total_i13 > total_h13) {
            param.put("j13", total_i13 - total_h13);
            resultado_c += total_i13 - total_h13;
        } else {
            param.put("l13", total_h13 - total_i13);
            resultado_d += total_h13 - total_i13;
        }

        // Row 14 compares the net values, matching the published h14 and i14.
        if ((total_i14 - deducao_i14) > (total_h14 - deducao_h14)) {
            param.put("j14", (total_i14 - deducao_i14) - (total_h14 - deducao_h14));
            resultado_c += (total_i14 - deducao_i14) - (total_h14 - deducao_h14);
        } else {
            param.put("l14", (total_h14 - deducao_h14) - (total_i14 - deducao_i14));
            resultado_d += (total_h14 - deducao_h14) - (total_i14 - deducao_i14);
        }

        if (total_i15 > total_h15) {
            param.put("j15", total_i15 - total_h15);
            resultado_c += total_i15 - total_h15;
        } else {
            param.put("l15", total_h15 - total_i15);
            resultado_d += total_h15 - total_i15;
        }

        if (total_i15a > total_h15a) {
            param.put("j15a", total_i15a - total_h15a);
            resultado_c += total_i15a - total_h15a;
        } else {
            param.put("l15a", total_h15a - total_i15a);
            resultado_d += total_h15a - total_i15a;
        }

        if (total_i16 > total_h16) {
            param.put("j16", total_i16 - total_h16);
            resultado_c += total_i16 - total_h16;
        } else {
            param.put("l16", total_h16 - total_i16);
            resultado_d += total_h16 - total_i16;
        }

        if (total_i18 > total_h18) {
            param.put("j18", total_i18 - total_h18);
            resultado_c += total_i18 - total_h18;
        } else {
            param.put("l18", total_h18 - total_i18);
            resultado_d += total_h18 - total_i18;
        }

        if (total_i19 > total_h19) {
            param.put("j19", total_i19 - total_h19);
            resultado_c += total_i19 - total_h19;
        } else {
            param.put("l19", total_h19 - total_i19);
            resultado_d += total_h19 - total_i19;
        }

        if (total_i20 > total_h20) {
            param.put("j20", total_i20 - total_h20);
            resultado_c += total_i20 - total_h20;
        } else {
            param.put("l20", total_h20 - total_i20);
            resultado_d += total_h20 - total_i20;
        }

        if (total_i21 > total_h21) {
            param.put("j21", total_i21 - total_h21);
            resultado_c += total_i21 - total_h21;
        } else {
            param.put("l21", total_h21 - total_i21);
            resultado_d += total_h21 - total_i21;
        }
        if (total_i23 > total_h23) {
            param.put("j23", total_i23 - total_h23);
            resultado_c += total_i23 - total_h23;
        } else {
            param.put("l23", total_h23 - total_i23);
            resultado_d += total_h23 - total_i23;
        }
        if (total_i24 > total_h24) {
            param.put("j24", total_i24 - total_h24);
            resultado_c += total_i24 - total_h24;
        } else {
            param.put("l24", total_h24 - total_i24);
            resultado_d += total_h24 - total_i24;
        }
        if (total_i25 > total_h25) {
            param.put("j25", total_i25 - total_h25);
            resultado_c += total_i25 - total_h25;
        } else {
            param.put("l25", total_h25 - total_i25);
            resultado_d += total_h25 - total_i25;
        }
        if (total_i26 > total_h26) {
            param.put("j26", total_i26 - total_h26);
            resultado_c += total_i26 - total_h26;
        } else {
            param.put("l26", total_h26 - total_i26);
            resultado_d += total_h26 - total_i26;
        }
        if (total_i27 > total_h27) {
            param.put("j27", total_i27 - total_h27);
            resultado_c += total_i27 - total_h27;
        } else {
            param.put("l27", total_h27 - total_i27);
            resultado_d += total_h27 - total_i27;
        }
        if (total_i28 > total_h28) {
            param.put("j28", total_i28 - total_h28);
            resultado_c += total_i28 - total_h28;
        } else {
            param.put("l28", total_h28 - total_i28);
            resultado_d += total_h28 - total_i28;
        }
        if (total_i29 > total_h29) {
            param.put("j29", total_i29 - total_h29);
            resultado_c += total_i29 - total_h29;
        } else {
            param.put("l29", total_h29 - total_i29);
            resultado_d += total_h29 - total_i29;
        }
        if (total_i30 > total_h30) {
            param.put("j30", total_i30 - total_h30);
            resultado_c += total_i30 - total_h30;
        } else {
            param.put("l30", total_h30 - total_i30);
            resultado_d += total_h30 - total_i30;
        }
        if (total_i31 > total_h31) {
            param.put("j31", total_i31 - total_h31);
            resultado_c += total_i31 - total_h31;
        } else {
            param.put("l31", total_h31 - total_i31);
            resultado_d += total_h31 - total_i31;
        }
        if (total_i32 > total_h32) {
            param.put("j32", total_i32 - total_h32);
            resultado_c += total_i32 - total_h32;
        } else {
            param.put("l32", total_h32 - total_i32);
            resultado_d += total_h32 - total_i32;
        }
        if (total_i33 > total_h33) {
            param.put("j33", total_i33 - total_h33);
            resultado_c += total_i33 - total_h33;
        } else {
            param.put("l33", total_h33 - total_i33);
            resultado_d += total_h33 - total_i33;
        }
        if (total_i34 > total_h34) {
            param.put("j34", total_i34 - total_h34);
            resultado_c += total_i34 - total_h34;
        } else {
            param.put("l34", total_h34 - total_i34);
            resultado_d += total_h34 - total_i34;
        }
        if (total_i35 > total_h35) {
            param.put("j35", total_i35 - total_h35);
            resultado_c += total_i35 - total_h35;
        } else {
            param.put("l35", total_h35 - total_i35);
            resultado_d += total_h35 - total_i35;
        }
        if (total_i36 > total_h36) {
            param.put("j36", total_i36 - total_h36);
            resultado_c += total_i36 - total_h36;
        } else {
            param.put("l36", total_h36 - total_i36);
            resultado_d += total_h36 - total_i36;
        }
        if (total_i37 > total_h37) {
            param.put("j37", total_i37 - total_h37);
            resultado_c += total_i37 - total_h37;
        } else {
            param.put("l37", total_h37 - total_i37);
            resultado_d += total_h37 - total_i37;
        }
        if (total_i38 > total_h38) {
            param.put("j38", total_i38 - total_h38);
            resultado_c += total_i38 - total_h38;
        } else {
            param.put("l38", total_h38 - total_i38);
            resultado_d += total_h38 - total_i38;
        }
        if (total_i39 > total_h39) {
            param.put("j39", total_i39 - total_h39);
            resultado_c += total_i39 - total_h39;
        } else {
            param.put("l39", total_h39 - total_i39);
            resultado_d += total_h39 - total_i39;
        }
        // C34 SOMA
        param.put("c34", resultado_c);
        // F34 SOMA
        param.put("f34", resultado_d);
        // These fields keep the last run's sums, so a second run on the same object replaces them.
        total_credito = resultado_c;
        total_debito = resultado_d;

    }

    /**
     * Minimal JasperReports source that walks a list of rows and answers only the "listar" field.
     */
    public class FinanceiroDataSource implements JRDataSource {

        private List itens;
        /**
         * Starts before the first row, so the first next call moves to index 0.
         */
        private int i = -1;

        public FinanceiroDataSource(List arrayitens) {
            this.itens = arrayitens;
        }

        /**
         * Returns true once for each element of the list. The single-element list built in
         * exibirRelatorio gives one row.
         */
        public boolean next() throws JRException {
            i++;
            return i < this.itens.size();
        }

        /**
         * "listar" is answered with a new bean data source over the same whole list on every call.
         * Any other field name gets null.
         */
        public Object getFieldValue(JRField campo) throws JRException {
            if ("listar".equals(campo.getName())) {
                return new JRBeanCollectionDataSource(this.itens);
            }
            return null;
        }
    }

    /**
     * Stays 0 until extraOrcamentario has run. It then holds the credit-excess sum published as
     * c34.
     */
    public double getTotal_credito() {
        return this.total_credito;
    }

    /**
     * A value set here is overwritten by the next run of extraOrcamentario.
     */
    public void setTotal_credito(double total_credito) {
        this.total_credito = total_credito;
    }

    /**
     * Stays 0 until extraOrcamentario has run. It then holds the debit-excess sum published as
     * f34.
     */
    public double getTotal_debito() {
        return this.total_debito;
    }

    /**
     * A value set here is overwritten by the next run of extraOrcamentario.
     */
    public void setTotal_debito(double total_debito) {
        this.total_debito = total_debito;
    }

}
