/*
 * Builds a personnel-expense report from monthly XML files stored in CONTABIL_TRIBUNAL_ARQUIVO,
 * spreading the values over up to twelve month slots that end at refBimestral. exibirRelatorio
 * puts header and signature values into a parameter map and hands it to getBalancoSyriria, which
 * loads the current-account files of each organ returned by preencherOrgao, plus the ledger files
 * of the organ whose ID_TRIBUNAL equals orgaoPrev; exibirRelatorio then fills
 * pessoal_syriria.jasper from that map. getBalancoSyriria sorts the current-account files newest
 * first and classifies each account line into field letters b to p by its expense classification.
 * It gives each calendar month a slot from 0 and writes keys such as a0 for labels and b0 or p11
 * for values. setTotalPessoal reads those keys back into totalPessoal. The file lists, the running
 * totals and mostrarTela live in instance fields and link these steps.
 */
package relatorio.balanco.syriria;

import syriria.FrmBalancetesExportados;
import syriria.contascontabeis.ExportarContasContabeis;
import syriria.contascontabeis.xml.BalanceteContabilGeral_;
import syriria.contascontabeis.xml.MovimentoMensal_;
import syriria.contascorrentes.ContaCorrente;
import syriria.contascorrentes.ExportarContasCorrentes;
import syriria.contascorrentes.xml.DetalheMovimentoMensal_;
import syriria.contascorrentes.xml.DotacaoUtilizada_;
import syriria.contascorrentes.xml.EmissaoEmpenho_;
import syriria.contascorrentes.xml.PrevisaoReceitaOrcamentaria_;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.XmlFriendlyReplacer;
import com.thoughtworks.xstream.io.xml.XppDriver;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Holds the options passed to the constructor plus the state one run builds: the loaded file
 * lists, the month bookkeeping written into the parameter map, and totalPessoal. Neither list is
 * ever cleared, so a second call to getBalancoSyriria on the same instance appends another set of
 * files to the ones already loaded.
 */
public class RptSyririaPessoalConsolidado{

    /**
     * Database access used for every query, for the connection opened around each file read, and
     * for the transparency upload in exibirRelatorio.
     */
    private Acesso acesso;
    /**
     * Created in the constructor and shown only when visualizar is true. getBalancoSyriria
     * advances it once per current-account file and disposes it when it completes, and
     * exibirRelatorio disposes it again before returning.
     */
    private DlgProgresso progress;
    /**
     * The file being processed by the main loop of getBalancoSyriria. The month-slot step after
     * the inner account loop reads its descriptor, so it must still hold the same file at that
     * point.
     */
    private DetalheMovimentoMensal_ corrente;
    /**
     * Filled organ by organ in query order, then sorted newest month first before any value is
     * classified; the month slots depend on that order.
     */
    private ArrayList lstCorrente = new ArrayList();//Guarda xml das contas corrente
    /**
     * Read after the current-account files; only account 451320101 is taken from each balance,
     * keyed by that file's month.
     */
    private ArrayList lstContabil = new ArrayList();//Guarda xml das contas contabeis;
    private int bim1;
    /**
     * Serves two purposes: it is the minimum count of current-year files that the count subqueries
     * require before any row is returned, and it is the period number passed with the filled
     * report to Funcao.inserirRelatorioTransp.
     */
    private int bim2;
    /**
     * Compared by exact text with labels such as 2º BIMESTRE to choose the title; any other text
     * leaves the title empty.
     */
    private String bimestre;
    /**
     * In exibirRelatorio this chooses between the viewer and direct printing. In getBalancoSyriria
     * it decides whether the running totals B to O are zeroed after each file.
     */
    private boolean ver_tela = true;
    /**
     * Previous year followed by 14, e.g. 201914 when the exercise is 2020. Both this and
     * refAnual13 are excluded in the file queries, so neither of those two previous-year
     * references can take one of the twelve rows.
     */
    private String refAnual14 = (Global.exercicio - 1) + "14";
    private String refAnual13 = (Global.exercicio - 1) + "13";
    /**
     * Upper bound on the year-plus-two-digit-month reference in both file queries, pasted into the
     * SQL as is. With 202004, the newest reference allowed is April 2020.
     */
    private String refBimestral;
    /**
     * Organ ids loaded by preencherOrgao; one current-account query is run per entry.
     */
    private List<String> orgaos;
    /**
     * Value returned by getTotalPessoal. It is written at the end of getBalancoSyriria and
     * overwritten by setTotalPessoal, which exibirRelatorio calls afterwards.
     */
    private double totalPessoal = 0d;
    /**
     * Compared both with ID_TRIBUNAL of the ledger organ and with the Entidade in each file's
     * descriptor. Set it before getBalancoSyriria runs.
     */
    private int orgaoPrev = 4;
    /**
     * Inside the class it is only ever set to false, by either missing-file check. Once off, it
     * stays off for later calls on the same instance unless setMostrarTela(true) is used.
     */
    private boolean mostrarTela = true; // Caso seja false o relatório não é gerado
    /**
     * When true, exibirRelatorio stores the filled report through Funcao before viewing or
     * printing it; it defaults to false.
     */
    private boolean enviarTransp;

    /**
     * Besides storing the options, this only sets up progress feedback. With a parent dialog it
     * uses the three-argument DlgProgresso constructor, otherwise one without an owner. The dialog
     * is made visible only when visualizar is true, and update paints it at once so the label
     * shows before the slow work starts.
     */
    public RptSyririaPessoalConsolidado(Acesso a, boolean visualizar, int bim1, int bim2, String bimestre, String refBimestral, Dialog dlg) {
        acesso = a;
        ver_tela = visualizar;
        this.bim1 = bim1;
        this.bim2 = bim2;
        this.bimestre = bimestre;
        this.refBimestral = refBimestral;
        if (dlg != null) {
            progress = new DlgProgresso(dlg, 0, 0);
        } else {
            progress = new DlgProgresso(null);
        }
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        if (visualizar) {
            progress.setVisible(true);
        }
        progress.update(progress.getGraphics());
    }

    /**
     * Loads header and signature data, builds the monthly totals, then fills pessoal_syriria.jasper
     * and shows it, prints it or only stores it. getBalancoSyriria must run before setTotalPessoal,
     * because the latter reads the month fields the former puts into parametros.
     */
    public void exibirRelatorio() {
        // secretaria and setor are never assigned, so the report always receives null for both.
        // orgao and estado stay null if the header query fails.
        String sql,
                secretaria = null,
                setor = null,
                estado = null,
                orgao = null,
                nome_bim = "";

        // Only the first row of the current organ is read: name, state and the coat-of-arms bytes.
        // The organ id is quoted through Util.quotarStr.
        sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        // Any failure here, including a query with no row, is only printed to the console. The
        // report is still built, with null organ and state and no logo.
        try {
            qry.next();
            orgao = qry.getString(1);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        // An ImageIcon built without arguments holds no image, so when the database has no coat of
        // arms the logo parameter is null rather than a blank picture.
        final ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        // Footer text: the user name, a dash, and today's date as formatted by
        // Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        // Maps the period label to the report title by exact string match. For 3º BIMESTRE and
        // exercise 2020 the title becomes PERÍODO: JANEIRO A JUNHO 2020/BIMESTRE MAIO-JUNHO. An
        // unknown label keeps the empty string.
        if (bimestre.equals("1º BIMESTRE")) {
            nome_bim = "PERÍODO: JANEIRO A FEVEREIRO " + Global.exercicio + "/BIMESTRE JANEIRO-FEVEREIRO";
        } else if (bimestre.equals("2º BIMESTRE")) {
            nome_bim = "PERÍODO: JANEIRO A ABRIL " + Global.exercicio + "/BIMESTRE MARÇO-ABRIL";
        } else if (bimestre.equals("3º BIMESTRE")) {
            nome_bim = "PERÍODO: JANEIRO A JUNHO " + Global.exercicio + "/BIMESTRE MAIO-JUNHO";
        } else if (bimestre.equals("4º BIMESTRE")) {
            nome_bim = "PERÍODO: JANEIRO A AGOSTO " + Global.exercicio + "/BIMESTRE JULHO-AGOSTO";
        } else if (bimestre.equals("5º BIMESTRE")) {
            nome_bim = "PERÍODO: JANEIRO A OUTUBRO " + Global.exercicio + "/BIMESTRE SETEMBRO-OUTUBRO";
        } else if (bimestre.equals("6º BIMESTRE")) {
            nome_bim = "PERÍODO: JANEIRO A DEZEMBRO " + Global.exercicio + "/BIMESTRE NOVEMBRO-DEZEMBRO";
        }

        // A raw map shared with getBalancoSyriria and setTotalPessoal. The header keys go in
        // first; getBalancoSyriria later adds the month labels a0 onward and the value keys.
        final Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("titulo", nome_bim);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("secretaria", secretaria);
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        // The exercise is passed as text, not as a number.
        parametros.put("exercicio", String.valueOf(Global.exercicio));

        // Signature names and titles for the current exercise; the exercise number is concatenated
        // into the SQL unquoted.
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3, CONTROLE, CARGO_CONTROLE "
                + " FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;

        EddyDataSource.Query qry_as = acesso.newQuery(sql);
        String assinal,
                cargo_assinal,
                assina2,
                cargo_assina2,
                assina3,
                cargo_assina3,
                conInterno,
                cargo_conInterno;
        // The result of next is not checked, so the exercise row is expected to exist before the
        // getters below run.
        qry_as.next();

        assinal = qry_as.getString("ASSINATURA1");
        cargo_assinal = qry_as.getString("CARGO_ASSINA1");
        assina2 = qry_as.getString("ASSINATURA2");
        cargo_assina2 = qry_as.getString("CARGO_ASSINA2");
        assina3 = qry_as.getString("ASSINATURA3");
        cargo_assina3 = qry_as.getString("CARGO_ASSINA3");
        conInterno = qry_as.getString("CONTROLE");
        cargo_conInterno = qry_as.getString("CARGO_CONTROLE");

        // Report parameter names differ from the column names: ASSINATURA1 feeds nomePrefeito,
        // ASSINATURA2 feeds nomeSecretarioFinanca, ASSINATURA3 feeds nomeContador, and CONTROLE
        // feeds nomeControleInterno.
        parametros.put("nomePrefeito", assinal);
        parametros.put("cargoPrefeito", cargo_assinal);
        parametros.put("nomeSecretarioFinanca", assina2);
        parametros.put("cargoSecretarioFinanca", cargo_assina2);
        parametros.put("nomeContador", assina3);
        parametros.put("cargoContador", cargo_assina3);
        parametros.put("nomeControleInterno", conInterno);
        parametros.put("cargoControleInterno", cargo_conInterno);

        // Fills parametros with month labels and totals. It shows its own errors; when files are
        // missing it returns early and turns mostrarTela off, so no report is filled or stored.
        getBalancoSyriria(parametros);

        // This query is the data source for the fill. The report takes its values from parametros,
        // and these EXERCICIO rows for the current exercise are only what the Jasper engine
        // iterates over.
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        qry = acesso.getQuery(sql);

        // Reads the b to p month fields just written, so it has to stay after getBalancoSyriria.
        setTotalPessoal(parametros);

        // Stays null when mostrarTela is false. In that case nothing is filled, stored, shown or
        // printed, and only the progress dialog is disposed.
        JasperPrint impressao = null;
        if (mostrarTela) {
            try {
                JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);
                // The compiled template is loaded from the classpath at
                // /rpt/pessoal_syriria.jasper. Any error from here on, including a failed
                // transparency upload, ends in the same error dialog.
                impressao = JasperFillManager.fillReport(this.getClass().getResourceAsStream("/rpt/pessoal_syriria.jasper"), parametros, jrRS);

                // The upload runs before the report is shown or printed, so if it throws, the
                // catch below reports a failure and the report is never displayed.
                if (isEnviarTransp()) {
                    // The fixed name text and 75 are passed unchanged to
                    // Funcao.getIdTipoRelTransp, and the id it returns selects the report type the
                    // upload is stored under.
                    int id = Funcao.getIdTipoRelTransp(acesso.getConexao(), "APURAÇÃO DAS DESPESAS COM PESSOAL - VER. 07/04/2020", 75);
                    // Stored under the exercise, the period number bim2, the current organ and the
                    // user name.
                    Funcao.inserirRelatorioTransp(acesso, impressao, Global.exercicio, bim2, Global.Orgao.id, id, Global.Usuario.nome);
                }

                if (ver_tela) {
                    // The second argument, false, keeps the application running when the viewer
                    // window is closed.
                    JasperViewer viewer = new JasperViewer(impressao, false);
                    viewer.setVisible(true);
                } else {
                    // The progress dialog is hidden before printing starts. printReport with false
                    // prints at once, without showing a print dialog.
                    progress.setVisible(false);
                    JasperPrintManager.printReport(impressao, false);
                }
            } catch (Exception e) {
                // The user only sees a generic message; the detail goes to the console.
                JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
                System.out.println("Falha ao gerar relatorio. " + e);
            }
        }
        // Runs whether or not a report was produced. When getBalancoSyriria completed, it has
        // already disposed this dialog.
        progress.dispose();
    }

    /**
     * Rebuilds orgaos on each call from every organ except 010000, in ascending id order.
     * getBalancoSyriria calls it first, so the list reflects the table at the time of the run.
     */
    private void preencherOrgao() {
        orgaos = new ArrayList<String>();
        String sql = ""
                + "SELECT ID_ORGAO FROM CONTABIL_ORGAO \n"
                + "WHERE ID_ORGAO <> '010000' \n"
                + "ORDER BY ID_ORGAO";

        // An empty result leaves orgaos empty, and getBalancoSyriria then reads no current-account
        // files at all.
        EddyDataSource.Query qry = acesso.newQuery(sql);
        while (qry.next()) {
            orgaos.add(qry.getString("ID_ORGAO"));
        }
    }

    /**
     * Reads the stored files and writes the report values into param, in a fixed order. First come
     * the current-account files per organ, then the ledger files of the orgaoPrev organ. Then the
     * current-account files are sorted newest first and each account line is classified. Month
     * slots are assigned, month keys are remapped to slots, and everything is merged into param.
     * Either missing-file check returns before any value is written. On completion, param holds
     * labels a0 onward and value keys such as b0 or pe3, and totalPessoal holds the running-totals
     * formula at the end.
     */
    public void getBalancoSyriria(Map param) {
        preencherOrgao();
        String xml;
        for (String org : orgaos) {
            try {
                // Picks at most twelve stored current-account files of this organ whose reference
                // (year plus two-digit month) is at or below refBimestral, is neither
                // previous-year reference 13 nor 14, and falls in the current or previous
                // exercise, newest first. For example, exercise 2020 with 202004 gives April 2020
                // back to May 2019. The subquery counts this organ's current-year files of that
                // description, stored or not, and empties the result when that count is below
                // bim2.
                String sql = "SELECT FIRST 12 COMPACTADO, DOCUMENTO, ID_EXERCICIO ||  LPAD(MES_REFERENCIA,2,'0') AS REFERENCIA\n"
                        + "FROM CONTABIL_TRIBUNAL_ARQUIVO\n"
                        + "WHERE ID_ORGAO = " + Util.quotarStr(org) + "\n"
                        + "AND DESCRICAO = 'SYRIRIA - CONTA CORRENTE ISOL'\n"
                        + "AND ARMAZENADO = 'S'\n"
                        + "AND ID_EXERCICIO ||  LPAD (MES_REFERENCIA, 2, '0') <= " + refBimestral + "\n"
                        + "AND ID_EXERCICIO ||  LPAD (MES_REFERENCIA, 2, '0') NOT IN (" + refAnual14 + ", " + refAnual13 + ")\n"
                        + "AND ID_EXERCICIO IN (" + Global.exercicio + ", " + (Global.exercicio - 1) + ")\n"
                        + "AND (SELECT COUNT(*) FROM CONTABIL_TRIBUNAL_ARQUIVO \n"
                        + "WHERE ID_ORGAO = " + Util.quotarStr(org) + "\n"
                        + "AND DESCRICAO = 'SYRIRIA - CONTA CORRENTE ISOL'\n"
                        + "AND ID_EXERCICIO = " + Global.exercicio + ") >= " + bim2 + "\n"
                        + "ORDER BY REFERENCIA DESC";
                // The connection comes from novaTransacao and is closed in the finally below, even
                // on the early return; the query itself runs through newQuery.
                java.sql.Connection c = null;
                try {
                    c = acesso.novaTransacao();
                    EddyDataSource.Query rs = acesso.newQuery(sql);

                    // A short result returns from the whole method at once, and no report is
                    // filled or stored. The remaining organs and the ledger files are not read,
                    // param gets no month values, and the finally below still runs. The subquery
                    // empties the result whenever the organ has fewer than bim2 current-year
                    // files, which also ends here.
                    if (rs.getRowCount() < 12) {
                        Util.erro("Faltam arquivos corrente no Orgão " + org, "");
                        mostrarTela = false;
                        return;
                    }

                    // Each row is one month's file. Rows come in the query's newest-first order
                    // and are appended to lstCorrente.
                    while (rs.next()) {
                        // COMPACTADO S means DOCUMENTO holds compressed bytes, which
                        // FrmBalancetesExportados.descompactar turns back into XML; otherwise the
                        // bytes are the XML itself. Both paths decode with the platform default
                        // charset.
                        if (Util.extrairStr(rs.getString(1)).equals("S")) {
                            xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                        } else {
                            xml = new String(rs.getBytes(2));
                        }
                        try {
                            // A fresh XStream per file, built on an XppDriver whose
                            // XmlFriendlyReplacer has a single underscore as the underscore
                            // replacement. ExportarContasCorrentes.prepararXStream configures it
                            // for the current exercise, and the result is cast to
                            // DetalheMovimentoMensal_.
                            XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                            ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                            lstCorrente.add((DetalheMovimentoMensal_) x.fromXML(xml));
                        } catch (Exception ex) {
                            // A file that fails to parse or cast is reported and skipped while the
                            // loop goes on, so lstCorrente can end up with fewer than twelve files
                            // for an organ.
                            Util.erro("Arquivo Invalido", ex);
                        }
                    }
                } finally {
                    // Runs on normal exit, on the early return above, and on any exception before
                    // that exception reaches the catch below.
                    c.close();
                    System.gc();
                }
            } catch (Exception ex) {
                // An error for one organ is reported and the loop moves on to the next organ.
                Util.erro("Falha ao imprimir relatório.", ex);
            }
        }

        //PEGA O ARQUIVO CONTABIL DE PREVIDÊNCIA (ORGAO DIFERENTE)
        String sqlContabil = "SELECT FIRST 12 COMPACTADO, DOCUMENTO, ID_EXERCICIO ||  LPAD(MES_REFERENCIA,2,'0') AS REFERENCIA\n"
                + "FROM CONTABIL_TRIBUNAL_ARQUIVO T\n"
                + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = T.ID_ORGAO \n"
                + "WHERE T.DESCRICAO = 'SYRIRIA - CONTA CONTABIL ISOL'\n"
                + "AND T.ARMAZENADO = 'S'\n"
                + "AND T.ID_EXERCICIO ||  LPAD (T.MES_REFERENCIA, 2, '0') <= " + refBimestral + "\n"
                + "AND T.ID_EXERCICIO ||  LPAD (T.MES_REFERENCIA, 2, '0') NOT IN (" + refAnual14 + ", " + refAnual13 + ")\n"
                + "AND T.ID_EXERCICIO IN (" + Global.exercicio + ", " + (Global.exercicio - 1) + ")\n"
                + "AND (SELECT COUNT(*) FROM CONTABIL_TRIBUNAL_ARQUIVO \n"
                + "WHERE DESCRICAO = 'SYRIRIA - CONTA CONTABIL ISOL'\n"
                + "AND ID_EXERCICIO = " + Global.exercicio + ") >= " + bim2 + "\n"
                + "AND O.ID_TRIBUNAL = " + orgaoPrev + "\n"
                + "ORDER BY REFERENCIA DESC";
        java.sql.Connection c = null;
        try {
            c = acesso.novaTransacao();
            // The same limits as the current-account query, but for ledger files, and only organs
            // whose ID_TRIBUNAL equals orgaoPrev are joined in. The count subquery has no organ
            // filter, so it counts current-year ledger files of every organ against bim2.
            EddyDataSource.Query rs = acesso.newQuery(sqlContabil);

            // Fewer than twelve ledger files returns before any month totals are built, so param
            // is left without them and no report is filled or stored.
            if (rs.getRowCount() < 12) {
                Util.erro("Faltam arquivos contabil no Orgão de previdência.", "");
                mostrarTela = false;
                return;
            }

            // The same decompression rule as for the current-account files.
            while (rs.next()) {
                if (Util.extrairStr(rs.getString(1)).equals("S")) {
                    xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                } else {
                    xml = new String(rs.getBytes(2));
                }
                try {
                    // Ledger files are parsed with a default XStream, configured by
                    // ExportarContasContabeis.prepararXStream with exercise 0, and the result is
                    // cast to BalanceteContabilGeral_.
                    XStream xstream = new XStream();
                    ExportarContasContabeis.prepararXStream(xstream, null, 0);
                    BalanceteContabilGeral_ balanceteContabil = (BalanceteContabilGeral_) xstream.fromXML(xml);
                    lstContabil.add(balanceteContabil);
                } catch (Exception ex) {
                    // An unreadable ledger file is reported and skipped; the rest are still read.
                    Util.erro("Arquivo Invalido", ex);
                }
            }
        } catch (Exception ex) {
            // Other failures here are only printed, and the method goes on to build the values
            // from whatever was loaded.
            ex.printStackTrace();
        } finally {
            try {
                // The null check covers the case where novaTransacao itself threw before c was
                // assigned.
                if (c != null) {
                    c.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            System.gc();
        }

        // Orders the current-account files from newest to oldest reference. Files of the same
        // month from different organs then sit next to each other, which the slot and label logic
        // after the inner loop relies on.
        Collections.sort(lstCorrente, new Comparator<DetalheMovimentoMensal_>() {
            @Override
            public int compare(DetalheMovimentoMensal_ dm1, DetalheMovimentoMensal_ dm2) {
                // The month is padded to two digits so that string order matches date order.
                // Unpadded, 20203 would compare above 202012 and put March ahead of December of
                // the same year.
                String mes1 = dm1.getDescritor().getMesExercicio() < 10 ? "0" + dm1.getDescritor().getMesExercicio() : "" + dm1.getDescritor().getMesExercicio();
                String mes2 = dm2.getDescritor().getMesExercicio() < 10 ? "0" + dm2.getDescritor().getMesExercicio() : "" + dm2.getDescritor().getMesExercicio();
                String ref1 = dm1.getDescritor().AnoExercicio + "" + mes1, ref2 = dm2.getDescritor().AnoExercicio + "" + mes2;
                // The negated compareTo gives descending order: 202004 against 201912 returns a
                // negative value, so April 2020 comes first.
                return -ref1.compareTo(ref2);
            }
        });

        //CRIAÇÃO DA MATRIZ PARA A IMPRESSÃO DOS DADOS
        int j = 0;

        // The letters follow the parameter field names, so totalB is field b and so on. A type-5
        // line overwrites its total with its own net value, while type-2 lines add to it. The
        // totals carry over between files only when ver_tela is false or param is null.
        double totalB = 0d,
                totalC = 0d,
                totalD = 0d,
                totalE = 0d,
                totalF = 0d,
                totalG = 0d,
                totalH = 0d,
                totalI = 0d,
                totalJ = 0d,
                totalL = 0d,
                totalK = 0d,
                totalM = 0d,
                totalN = 0d,
                totalO = 0d,
                totalP = 0d,
                subtotalPA = 0d,
                subtotalP = 0d,
                subtotalPB = 0d,
                subtotalPC = 0d,
                subtotalPE = 0d,
                subtotalPF = 0d;

        // mesAnterior is the previous file's month, or 0 before the first file. cont is the next
        // free slot in hp, and j is the next free label index. Both advance together on each
        // change of month.
        int mesAnterior = 0, cont = 0;
        // hpTotais keys each value by a TipoValor of calendar month and field letter; hpTotaisAux
        // holds the same values after the month is replaced by its slot number.
        HashMap<TipoValor, Double> hpTotais = new HashMap<TipoValor, Double>(),
                hpTotaisAux = new HashMap<TipoValor, Double>();
        // Final values keyed by the string form of the slot keys, merged so that each string
        // appears once.
        HashMap<String, Double> hpTotaisFinal = new HashMap<String, Double>();
        // Maps calendar month to slot: the first month seen gets 0, and each later change of month
        // gets the next number. The key is the month only; the year is not part of it.
        HashMap<Integer, Integer> hp = new HashMap<Integer, Integer>();
        // Ledger values of account 451320101, keyed by ledger month and field p.
        HashMap<TipoValor, Double> hmDespInatContabil = new HashMap<TipoValor, Double>();

        // One pass per current-account file, in newest-first order.
        for (int i = 0; i < lstCorrente.size(); i++) {
            corrente = (DetalheMovimentoMensal_) lstCorrente.get(i);
            // The maximum is reset on every pass to the file count, and the bar shows how many
            // files are done.
            progress.setMaxProgress(lstCorrente.size());
            progress.setProgress(i);
            // Every account line is checked against all the blocks below independently, so one
            // line can feed several fields.
            for (ContaCorrente mm : corrente.getContasCorrentes()) {

                // SOMATÓRIO CONTABIL
                if (mm.getContaContabil().equals("218810103")) {
                    subtotalPA += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                } else if ((mm.getContaContabil().equals("451120201")
                        || mm.getContaContabil().equals("451120203")
                        || mm.getContaContabil().equals("451320101"))
                        && (corrente.getDescritor().Entidade == orgaoPrev)) {
                    subtotalPF += mm.getMovimentoContabil().getMovimentoCreditoDbl() - mm.getMovimentoContabil().getMovimentoDebitoDbl();
                }

                //PEGA DADOS TIPO 5
                if (mm instanceof DotacaoUtilizada_) {
                    //CONTAS 622130300 (DOTACAO UTILIZADA) E 622130400 (RESTOS A PAGAR); 
                    DotacaoUtilizada_ du = (DotacaoUtilizada_) mm;
                    // Only lines of accounts 622130300 and 622130400 enter the classification
                    // blocks below. Each block takes the line's credit minus debit, overwrites its
                    // total with that value, and stores it in hpTotais under the file's month and
                    // the block's field letter.
                    if (du.getContaContabil().equals("622130300") || du.getContaContabil().equals("622130400")) {
                        //B1 - VENCIMENTOS E VANTAGENS FIXAS – PESSOAL CIVIL
                        if ((du.getClassificacaoDespesa().startsWith("31") &&
                                (du.getClassificacaoDespesa().substring(2, 4).equals("90") || du.getClassificacaoDespesa().substring(2, 4).equals("95") || du.getClassificacaoDespesa().substring(2, 4).equals("96")) &&
                                du.getClassificacaoDespesa().substring(4, 6).equals("11") && !du.getClassificacaoDespesa().substring(6, 8).equals("60"))) {

                            // Characters 0-1 must be 31, 2-3 one of 90, 95 or 96, 4-5 equal 11,
                            // and 6-7 anything but 60. So 31901101 is counted here, while 31901160
                            // goes to field e instead. Classification codes are expected to have
                            // at least eight characters for these substring checks.
                            totalB = (du.getMovimentoContabil().getMovimentoCreditoDbl()
                                    - du.getMovimentoContabil().getMovimentoDebitoDbl());

                            // The key uses the calendar month from the file's descriptor; the slot
                            // number is only substituted after all files are read.
                            TipoValor tp = new TipoValor(corrente.getDescritor().getMesExercicio(),"b");
                            hpTotais.put(tp, new Double(totalB));
                        }
                        //B2 - DÉCIMO TERCEIRO SALÁRIO
                        if (du.getClassificacaoDespesa().startsWith("31")
                                && (du.getClassificacaoDespesa().substring(2, 4).equals("90") || du.getClassificacaoDespesa().substring(2, 4).equals("95") || du.getClassificacaoDespesa().substring(2, 4).equals("96")) && du.getClassificacaoDespesa().substring(4, 6).equals("04")) {

                            // Element 04 with the same 31 and 90/95/96 prefix, e.g. 31900401; the
                            // last two characters are not checked.
                            totalC = (du.getMovimentoContabil().getMovimentoCreditoDbl()
                                    - du.getMovimentoContabil().getMovimentoDebitoDbl());
                            TipoValor tp = new TipoValor(corrente.getDescritor().getMesExercicio(),"c");
                            hpTotais.put(tp, new Double(totalC));
                        }
                        //B3 - FÉRIAS
                        if ((du.getClassificacaoDespesa().startsWith("31") || du.getClassificacaoDespesa().startsWith("33"))
                                && (du.getClassificacaoDespesa().substring(2, 4).equals("90") || du.getClassificacaoDespesa().substring(2, 4).equals("95") || du.getClassificacaoDespesa().substring(2, 4).equals("96")) && du.getClassificacaoDespesa().substring(4, 6).equals("34")) {

                            // This block also accepts prefix 33, so both 31903401 and 33903401
                            // count as field d.
                            totalD = (du.getMovimentoContabil().getMovimentoCreditoDbl()
                                    - du.getMovimentoContabil().getMovimentoDebitoDbl());
                            TipoValor tp = new TipoValor(corrente.getDescritor().getMesExercicio(),"d");
                            hpTotais.put(tp, new Double(totalD));
                        }
                        //B4 - ADICIONAL DE FÉRIAS
                        if (du.getClassificacaoDespesa().startsWith("31")
                                && (du.getClassificacaoDespesa().substring(2, 4).equals("90") || du.getClassificacaoDespesa().substring(2, 4).equals("95") || du.getClassificacaoDespesa().substring(2, 4).equals("96")) && du.getClassificacaoDespesa().substring(4, 6).equals("11") && du.getClassificacaoDespesa().substring(6, 8).equals("60")) {

                            // The complement of field b: element 11 with sub-element 60, e.g.
                            // 31901160.
                            totalE = (du.getMovimentoContabil().getMovimentoCreditoDbl()
                                    - du.getMovimentoContabil().getMovimentoDebitoDbl());
                            TipoValor tp = new TipoValor(corrente.getDescritor().getMesExercicio(),"e");
                            hpTotais.put(tp, new Double(totalE));
                        }
                        //B5 - OUTROS PAGAMENTOS EVENTUAIS
                        //31 90|91|95|96 07|13
                        if ((du.getClassificacaoDespesa().startsWith("31"))
                                && (du.getClassificacaoDespesa().substring(2, 4).equals("90") || du.getClassificacaoDespesa().substring(2, 4).equals("91")
                                || du.getClassificacaoDespesa().substring(2, 4).equals("95") || du.getClassificacaoDespesa().substring(2, 4).equals("96"))
                                && ((du.getClassificacaoDespesa().substring(4, 6).equals("07") || du.getClassificacaoDespesa().substring(4, 6).equals("13")))) {

                            // Unlike the neighbouring blocks, this one also accepts modality 91,
                            // so 31911345 counts as f and also as pb below.
                            totalF = (du.getMovimentoContabil().getMovimentoCreditoDbl()
                                    - du.getMovimentoContabil().getMovimentoDebitoDbl());
                            TipoValor tp = new TipoValor(corrente.getDescritor().getMesExercicio(),"f");
                            hpTotais.put(tp, new Double(totalF));
                        }
                        //B6 - ABONO PERMANENTE
                        //31 90|95|96 01|03|05
                        if ((du.getClassificacaoDespesa().startsWith("31")
                                && ((du.getClassificacaoDespesa().substring(2, 4).equals("90") || du.getClassificacaoDespesa().substring(2, 4).equals("95") || du.getClassificacaoDespesa().substring(2, 4).equals("96")) && (du.getClassificacaoDespesa().substring(4, 6).equals("01") || du.getClassificacaoDespesa().substring(4, 6).equals("03") || du.getClassificacaoDespesa().substring(4, 6).equals("05"))))) {

                            // Elements 01, 03 or 05. Because the pe and p blocks below test
                            // prefixes 319001, 319003 and 319005, a line such as 31900101 from the
                            // orgaoPrev entity is counted in g, pe and p.
                            totalG = (Util.extrairDouble(du.getMovimentoContabil().getMovimentoCreditoDbl())
                                    - Util.extrairDouble(du.getMovimentoContabil().getMovimentoDebitoDbl()));
                            TipoValor tp = new TipoValor(corrente.getDescritor().getMesExercicio(),"g");
                            hpTotais.put(tp, new Double(totalG));
                        }
                        //B7 - ABONO PECÚNIA
                        //31 90|95|96  08  
                        if (du.getClassificacaoDespesa().startsWith("31")
                                && (du.getClassificacaoDespesa().substring(2, 4).equals("90") || du.getClassificacaoDespesa().substring(2, 4).equals("95") || du.getClassificacaoDespesa().substring(2, 4).equals("96")) && du.getClassificacaoDespesa().substring(4, 6).equals("08")) {

                            // Element 08 only, e.g. 31900801.
                            totalH = (du.getMovimentoContabil().getMovimentoCreditoDbl()
                                    - du.getMovimentoContabil().getMovimentoDebitoDbl());
                            TipoValor tp = new TipoValor(corrente.getDescritor().getMesExercicio(),"h");
                            hpTotais.put(tp, new Double(totalH));
                        }
                        //B8 - CONTRIBUIÇÕES PATRONAIS 
                        if ((du.getClassificacaoDespesa().startsWith("31"))
                                && ((((du.getClassificacaoDespesa().substring(2, 4).equals("90") || du.getClassificacaoDespesa().substring(2, 4).equals("95")
                                || du.getClassificacaoDespesa().substring(2, 4).equals("96")) && (((du.getClassificacaoDespesa().substring(4, 6).equals("16")
                                || du.getClassificacaoDespesa().substring(4, 6).equals("67") || du.getClassificacaoDespesa().substring(4, 6).equals("96"))))
                                || (du.getClassificacaoDespesa().substring(2, 4).equals("20") && ((du.getClassificacaoDespesa().substring(4, 8).equals("0101")
                                || du.getClassificacaoDespesa().substring(4, 8).equals("0301")))))))) {

                            // Two alternatives: modality 90, 95 or 96 with element 16, 67 or 96;
                            // or modality 20 with characters 4-7 equal to 0101 or 0301, e.g.
                            // 31200101.
                            totalI = (du.getMovimentoContabil().getMovimentoCreditoDbl()
                                    - du.getMovimentoContabil().getMovimentoDebitoDbl());
                            TipoValor tp = new TipoValor(corrente.getDescritor().getMesExercicio(),"i");
                            hpTotais.put(tp, new Double(totalI));
                        }

                        //B9 - CONTRIBUICOES - CONTRIBUIÇÃO PREVIDENCIÁRIA DO SERVIDOR PÚBLICO PARA O REGIME PRÓPRIO DE PREVIDÊNCIA
                        if ((du.getClassificacaoDespesa().startsWith("31")
                                && ((du.getClassificacaoDespesa().substring(2, 4).equals("90") || du.getClassificacaoDespesa().substring(2, 4).equals("95") || du.getClassificacaoDespesa().substring(2, 4).equals("96")) && du.getClassificacaoDespesa().substring(4, 6).equals("92")))) {

                            // Element 92, e.g. 31909201. 31909291 also matches field o below, and
                            // 31909202 also feeds pe and p for the orgaoPrev entity.
                            totalJ = (du.getMovimentoContabil().getMovimentoCreditoDbl()
                                    - du.getMovimentoContabil().getMovimentoDebitoDbl());
                            TipoValor tp = new TipoValor(corrente.getDescritor().getMesExercicio(),"j");
                            hpTotais.put(tp, new Double(totalJ));
                        }
                        //B10 - CUSTEIO DO REGIME PREVIDENCIÁRIO – SERVIDOR
                        if ((du.getClassificacaoDespesa().startsWith("31") && ((du.getClassificacaoDespesa().substring(2, 4).equals("90")
                                || du.getClassificacaoDespesa().substring(2, 4).equals("95") || du.getClassificacaoDespesa().substring(2, 4).equals("96"))
                                && du.getClassificacaoDespesa().substring(4, 6).equals("91")))) {

                            // Element 91, e.g. 31909101. The same lines also match field o, whose
                            // test includes element 91.
                            totalL = (du.getMovimentoContabil().getMovimentoCreditoDbl()
                                    - du.getMovimentoContabil().getMovimentoDebitoDbl());
                            TipoValor tp = new TipoValor(corrente.getDescritor().getMesExercicio(),"l");
                            hpTotais.put(tp, new Double(totalL));
                        }
                        //B11 - CONTRIBUIÇÃO PREVIDENCIÁRIA DO SERVIDOR PÚBLICO PARA O PLANO DE SEGURIDADE SOCIAL DO SERVIDOR PÚBLICO
                        if ((du.getClassificacaoDespesa().startsWith("31")
                                && ((du.getClassificacaoDespesa().substring(2, 4).equals("90") || du.getClassificacaoDespesa().substring(2, 4).equals("95") || du.getClassificacaoDespesa().substring(2, 4).equals("96")) && du.getClassificacaoDespesa().substring(4, 6).equals("94"
                                )))) {

                            // Element 94 with any sub-element, so 31909415 and 31909416 are
                            // counted here as well as in m or n.
                            totalK = (du.getMovimentoContabil().getMovimentoCreditoDbl()
                                    - du.getMovimentoContabil().getMovimentoDebitoDbl());
                            TipoValor tp = new TipoValor(corrente.getDescritor().getMesExercicio(),"k");
                            hpTotais.put(tp, new Double(totalK));
                        }
                        //B12 - CONTRIBUIÇÃO PREVIDENCIÁRIA DOS SERVIDORES ATIVOS – FUNDAP
                        if ((du.getClassificacaoDespesa().startsWith("31") && ((du.getClassificacaoDespesa().substring(2, 4).equals("90") || du.getClassificacaoDespesa().substring(2, 4).equals("95") || du.getClassificacaoDespesa().substring(2, 4).equals("96")) && du.getClassificacaoDespesa().substring(4, 6).equals("94") && du.getClassificacaoDespesa().substring(6, 8).equals("15")))) {

                            // Element 94 with sub-element 15 only.
                            totalM = (du.getMovimentoContabil().getMovimentoCreditoDbl()
                                    - du.getMovimentoContabil().getMovimentoDebitoDbl());
                            TipoValor tp = new TipoValor(corrente.getDescritor().getMesExercicio(),"m");
                            hpTotais.put(tp, new Double(totalM));
                        }
                        //B13 - OUTRAS DESPESAS PREVIDENCIÁRIAS – REGIME PRÓPRIO DE PREVIDÊNCIA
                        if ((du.getClassificacaoDespesa().startsWith("31")
                                && ((du.getClassificacaoDespesa().substring(2, 4).equals("90") || du.getClassificacaoDespesa().substring(2, 4).equals("95") || du.getClassificacaoDespesa().substring(2, 4).equals("96")) && (du.getClassificacaoDespesa().substring(4, 8).equals("9416") || du.getClassificacaoDespesa().substring(4, 8).equals("1311"))))) {

                            // Characters 4-7 equal to 9416 or 1311. So 31901311 is counted here
                            // and also in f, whose element test accepts 13.
                            totalN = (du.getMovimentoContabil().getMovimentoCreditoDbl()
                                    - du.getMovimentoContabil().getMovimentoDebitoDbl());
                            TipoValor tp = new TipoValor(corrente.getDescritor().getMesExercicio(),"n");
                            hpTotais.put(tp, new Double(totalN));
                        }
                        //B14 - OUTRAS DESPESAS PREVIDENCIÁRIAS
                        if ((du.getClassificacaoDespesa().startsWith("31")
                                && ((du.getClassificacaoDespesa().substring(2, 4).equals("90") || du.getClassificacaoDespesa().substring(2, 4).equals("95") || du.getClassificacaoDespesa().substring(2, 4).equals("96")) && (du.getClassificacaoDespesa().substring(4, 6).equals("91") || du.getClassificacaoDespesa().substring(4, 8).equals("9291"))))) {

                            // Element 91, or characters 4-7 equal to 9291.
                            totalO = (du.getMovimentoContabil().getMovimentoCreditoDbl()
                                    - du.getMovimentoContabil().getMovimentoDebitoDbl());
                            TipoValor tp = new TipoValor(corrente.getDescritor().getMesExercicio(),"o");
                            hpTotais.put(tp, new Double(totalO));
                        }
                        //31911340-31911353
                        if (du.getClassificacaoDespesa().startsWith("319113") && (Util.extrairInteiro(du.getClassificacaoDespesa().substring(6, 8)) >= 40 && Util.extrairInteiro(du.getClassificacaoDespesa().substring(6, 8)) <= 53)) {
                            // Prefix 319113 with the last two characters read as a number from 40
                            // to 53, i.e. 31911340 to 31911353; stored under field pb.
                            subtotalPB = (du.getMovimentoContabil().getMovimentoCreditoDbl()
                                    - du.getMovimentoContabil().getMovimentoDebitoDbl());
                            TipoValor tp = new TipoValor(corrente.getDescritor().getMesExercicio(),"pb");
                            hpTotais.put(tp, new Double(subtotalPB));
                        }
                        // B15 -- Pessoal de Órgão de Previdência
                        if ((du.getClassificacaoDespesa().startsWith("319001") || du.getClassificacaoDespesa().startsWith("319003") || du.getClassificacaoDespesa().startsWith("319005")
                                || du.getClassificacaoDespesa().startsWith("31909123") || du.getClassificacaoDespesa().startsWith("31909136") || du.getClassificacaoDespesa().startsWith("31909145")
                                || du.getClassificacaoDespesa().startsWith("31909147") || du.getClassificacaoDespesa().startsWith("31909153") || du.getClassificacaoDespesa().startsWith("31909154")
                                || du.getClassificacaoDespesa().startsWith("31909156") || du.getClassificacaoDespesa().startsWith("31909157") || du.getClassificacaoDespesa().startsWith("31909202")
                                || du.getClassificacaoDespesa().startsWith("31909206") || du.getClassificacaoDespesa().startsWith("31909212")) && (corrente.getDescritor().Entidade == orgaoPrev)) {
                            // Applies only to lines from files whose descriptor Entidade equals
                            // orgaoPrev. The prefixes are tested with startsWith, so 319001 covers
                            // every code beginning with it. Stored under field pe.
                            subtotalPE = (du.getMovimentoContabil().getMovimentoCreditoDbl()
                                    - du.getMovimentoContabil().getMovimentoDebitoDbl());
                            TipoValor tp = new TipoValor(corrente.getDescritor().getMesExercicio(),"pe");
                            hpTotais.put(tp, new Double(subtotalPE));
                        }

                        // P - Valor referente ao Regime de Previdência

                        if ((du.getClassificacaoDespesa().startsWith("319001") || du.getClassificacaoDespesa().startsWith("319003") || du.getClassificacaoDespesa().startsWith("319005")
                                || du.getClassificacaoDespesa().startsWith("31909202")
                                || du.getClassificacaoDespesa().startsWith("31909206") || du.getClassificacaoDespesa().startsWith("31909212"))
                                && (corrente.getDescritor().Entidade == orgaoPrev)) {

                            // A subset of the pe prefixes, again only for the orgaoPrev entity,
                            // stored under field p. totalP is later recomputed from the p0 to p11
                            // parameters.
                            totalP = (du.getMovimentoContabil().getMovimentoCreditoDbl()
                                    - du.getMovimentoContabil().getMovimentoDebitoDbl());
                            TipoValor tp = new TipoValor(corrente.getDescritor().getMesExercicio(),"p");
                            hpTotais.put(tp, new Double(totalP));
                        }
                    }
                }

                //contas contabeis da corrente
                //PEGA DADOS TIPO 3
                if (mm instanceof PrevisaoReceitaOrcamentaria_) {

                    PrevisaoReceitaOrcamentaria_ ad = (PrevisaoReceitaOrcamentaria_) mm;
                    //621200000 - Previdência - Receita Orçamentária Prevista 1
                    if (ad.getContaContabil().equals("621200000") && (corrente.getDescritor().Entidade == orgaoPrev)) {
                        if (((ad.getClassificacaoEconomicaReceita().substring(0, 1).equals("1") || ad.getClassificacaoEconomicaReceita().substring(0, 1).equals("7"))
                                && (ad.getClassificacaoEconomicaReceita().substring(1, 6).equals("21099")
                                || ad.getClassificacaoEconomicaReceita().substring(1, 2).equals("1")
                                || ((Util.extrairInteiro(ad.getClassificacaoEconomicaReceita().substring(1, 2)) >= 3) && (Util.extrairInteiro(ad.getClassificacaoEconomicaReceita().substring(1, 2)) <= 9)))
                                || ad.getClassificacaoEconomicaReceita().substring(0, 1).equals("2")
                                || ad.getClassificacaoEconomicaReceita().substring(0, 1).equals("8"))) {

                            subtotalPC += (ad.getMovimentoContabil().getMovimentoCreditoDbl()
                                    - ad.getMovimentoContabil().getMovimentoDebitoDbl());
                        }
                    }
                    //621320000, 621330000 e 621340000 - Previdência - Receita Orçamentária Prevista 2, 3 e 4
                    if (((ad.getContaContabil().equals("621320000") || ad.getContaContabil().equals("621330000") || ad.getContaContabil().equals("621340000")) && (corrente.getDescritor().Entidade == orgaoPrev))) {
                        if (((ad.getClassificacaoEconomicaReceita().substring(0, 1).equals("1") || ad.getClassificacaoEconomicaReceita().substring(0, 1).equals("7"))
                                && (ad.getClassificacaoEconomicaReceita().substring(1, 6).equals("21099")
                                || ad.getClassificacaoEconomicaReceita().substring(1, 2).equals("1")
                                || ((Util.extrairInteiro(ad.getClassificacaoEconomicaReceita().substring(1, 2)) >= 3) && (Util.extrairInteiro(ad.getClassificacaoEconomicaReceita().substring(1, 2)) <= 9)))
                                || ad.getClassificacaoEconomicaReceita().substring(0, 1).equals("2")
                                || ad.getClassificacaoEconomicaReceita().substring(0, 1).equals("8"))) {

                            subtotalPC -= ((ad.getMovimentoContabil().getMovimentoDebitoDbl() - ad.getMovimentoContabil().getMovimentoCreditoDbl()));
                        }
                    }
                }

                //PEGA DADOS TIPO 2
                if (mm instanceof EmissaoEmpenho_) {
                    // Type-2 lines use the same classification tests as the type-5 blocks, but
                    // they add to the running totals instead of overwriting them, and nothing is
                    // put into hpTotais. So these sums reach no parameter; only the totalPessoal
                    // formula at the end of the method reads them.
                    EmissaoEmpenho_ ee = (EmissaoEmpenho_) mm;
                    //Só pega as contas 85323** e 85324**
                    if (!(ee.getContaContabil().startsWith("85323") || ee.getContaContabil().startsWith("85324"))) {
                        // This moves on to the next account line only; it does not leave the file
                        // loop.
                        continue;
                    }
                    //B1 - VENCIMENTOS E VANTAGENS FIXAS – PESSOAL CIVIL
                    if ((ee.getClassificacaoDespesa().startsWith("31") && (ee.getClassificacaoDespesa().substring(2, 4).equals("90") || ee.getClassificacaoDespesa().substring(2, 4).equals("95") || ee.getClassificacaoDespesa().substring(2, 4).equals("96"))
                            && ee.getClassificacaoDespesa().substring(4, 6).equals("11") && !ee.getClassificacaoDespesa().substring(6, 8).equals("60"))) {

                        // The same test as field b above: 31 with 90/95/96, element 11, and
                        // sub-element not 60. The net credit minus debit is added.
                        totalB += (ee.getMovimentoContabil().getMovimentoCreditoDbl()
                                - ee.getMovimentoContabil().getMovimentoDebitoDbl());
                    }
                    //B2 - DÉCIMO TERCEIRO SALÁRIO
                    if (ee.getClassificacaoDespesa().startsWith("31")
                            && (ee.getClassificacaoDespesa().substring(2, 4).equals("90") || ee.getClassificacaoDespesa().substring(2, 4).equals("95") || ee.getClassificacaoDespesa().substring(2, 4).equals("96")) && ee.getClassificacaoDespesa().substring(4, 6).equals("04")) {

                        totalC += (ee.getMovimentoContabil().getMovimentoCreditoDbl()
                                - ee.getMovimentoContabil().getMovimentoDebitoDbl());
                    }
                    //B3 – FÉRIAS
                    if ((ee.getClassificacaoDespesa().startsWith("31") || ee.getClassificacaoDespesa().startsWith("33"))
                            && (ee.getClassificacaoDespesa().substring(2, 4).equals("90") || ee.getClassificacaoDespesa().substring(2, 4).equals("95") || ee.getClassificacaoDespesa().substring(2, 4).equals("96")) && ee.getClassificacaoDespesa().substring(4, 6).equals("34")) {

                        // Also accepts prefix 33, like the type-5 test for field d.
                        totalD += (ee.getMovimentoContabil().getMovimentoCreditoDbl()
                                - ee.getMovimentoContabil().getMovimentoDebitoDbl());
                    }

                    //B4 – ADICIONAL DE FÉRIAS
                    if (ee.getClassificacaoDespesa().startsWith("31")
                            && (ee.getClassificacaoDespesa().substring(2, 4).equals("90") || ee.getClassificacaoDespesa().substring(2, 4).equals("95") || ee.getClassificacaoDespesa().substring(2, 4).equals("96")) && ee.getClassificacaoDespesa().substring(4, 6).equals("11") && ee.getClassificacaoDespesa().substring(6, 8).equals("60")) {

                        totalE += (ee.getMovimentoContabil().getMovimentoCreditoDbl()
                                - ee.getMovimentoContabil().getMovimentoDebitoDbl());
                    }
                    //B5 – OUTROS PAGAMENTOS EVENTUAIS
                    //31 90|91|95|96 07|13
                    if ((ee.getClassificacaoDespesa().startsWith("31")) && (ee.getClassificacaoDespesa().substring(2, 4).equals("90") || ee.getClassificacaoDespesa().substring(2, 4).equals("91") || ee.getClassificacaoDespesa().substring(2, 4).equals("95") || ee.getClassificacaoDespesa().substring(2, 4).equals("96"))
                            && (ee.getClassificacaoDespesa().substring(4, 6).equals("07") || ee.getClassificacaoDespesa().substring(4, 6).equals("13"))) {

                        // Accepts modality 91 too, like the type-5 test for field f.
                        totalF += (ee.getMovimentoContabil().getMovimentoCreditoDbl()
                                - ee.getMovimentoContabil().getMovimentoDebitoDbl());
                    }
                    //B6 – ABONO PERMANENTE
                    if ((ee.getClassificacaoDespesa().startsWith("31") && ((ee.getClassificacaoDespesa().substring(2, 4).equals("90") || ee.getClassificacaoDespesa().substring(2, 4).equals("95") || ee.getClassificacaoDespesa().substring(2, 4).equals("96")) && (ee.getClassificacaoDespesa().substring(4, 6).equals("01") || ee.getClassificacaoDespesa().substring(4, 6).equals("03") || ee.getClassificacaoDespesa().substring(4, 6).equals("05"))))){
                        totalG += (ee.getMovimentoContabil().getMovimentoCreditoDbl()
                                - ee.getMovimentoContabil().getMovimentoDebitoDbl());
                    }

                    //B7 – ABONO PECÚNIA
                    //31 90|95|96  08  
                    if (ee.getClassificacaoDespesa().startsWith("31") && (ee.getClassificacaoDespesa().substring(2, 4).equals("90") || ee.getClassificacaoDespesa().substring(2, 4).equals("95") || ee.getClassificacaoDespesa().substring(2, 4).equals("96")) && ee.getClassificacaoDespesa().substring(4, 6).equals("08")) {

                        totalH += (ee.getMovimentoContabil().getMovimentoCreditoDbl()
                                - ee.getMovimentoContabil().getMovimentoDebitoDbl());
                    }
                    //B8 – CONTRIBUIÇÕES PATRONAIS 
                    //31 90|95|96 16|67|96 20 0101/0301
                    if ((ee.getClassificacaoDespesa().startsWith("31"))
                            && ((((ee.getClassificacaoDespesa().substring(2, 4).equals("90") || ee.getClassificacaoDespesa().substring(2, 4).equals("95") || ee.getClassificacaoDespesa().substring(2, 4).equals("96")) && (((ee.getClassificacaoDespesa().substring(4, 6).equals("16") || ee.getClassificacaoDespesa().substring(4, 6).equals("67") || ee.getClassificacaoDespesa().substring(4, 6).equals("96"))))) || (ee.getClassificacaoDespesa().substring(2, 4).equals("20") && ((ee.getClassificacaoDespesa().substring(4, 8).equals("0101") || ee.getClassificacaoDespesa().substring(4, 8).equals("0301"))))))) {

                        // Includes the modality 20 alternative with 0101 or 0301.
                        totalI += (ee.getMovimentoContabil().getMovimentoCreditoDbl()
                                - ee.getMovimentoContabil().getMovimentoDebitoDbl());
                    }
                    //B9 - CONTRIBUICOES - CONTRIBUIÇÃO PREVIDENCIÁRIA DO SERVIDOR PÚBLICO PARA O REGIME PRÓPRIO DE PREVIDÊNCIA
                    if ((ee.getClassificacaoDespesa().startsWith("31")) && ((ee.getClassificacaoDespesa().substring(2, 4).equals("90") || ee.getClassificacaoDespesa().substring(2, 4).equals("95") || ee.getClassificacaoDespesa().substring(2, 4).equals("96")) && ee.getClassificacaoDespesa().substring(4, 6).equals("92"))) {
                        totalJ += (ee.getMovimentoContabil().getMovimentoCreditoDbl()
                                - ee.getMovimentoContabil().getMovimentoDebitoDbl());
                    }

                    //B10 - CUSTEIO DO REGIME PREVIDENCIÁRIO – SERVIDOR
                    if ((ee.getClassificacaoDespesa().startsWith("31") && ((ee.getClassificacaoDespesa().substring(2, 4).equals("90") || ee.getClassificacaoDespesa().substring(2, 4).equals("95") || ee.getClassificacaoDespesa().substring(2, 4).equals("96")) && ee.getClassificacaoDespesa().substring(4, 6).equals("91")))) {

                        totalL += (ee.getMovimentoContabil().getMovimentoCreditoDbl()
                                - ee.getMovimentoContabil().getMovimentoDebitoDbl());
                    }
                    //B11 - CONTRIBUIÇÃO PREVIDENCIÁRIA DO SERVIDOR PÚBLICO PARA O PLANO DE SEGURIDADE SOCIAL DO SERVIDOR PÚBLICO
                    if ((ee.getClassificacaoDespesa().startsWith("31") && ((ee.getClassificacaoDespesa().substring(2, 4).equals("90") || ee.getClassificacaoDespesa().substring(2, 4).equals("95") || ee.getClassificacaoDespesa().substring(2, 4).equals("96")) && ee.getClassificacaoDespesa().substring(4, 6).equals("94"
                    )))) {
                        totalK += (ee.getMovimentoContabil().getMovimentoCreditoDbl()
                                - ee.getMovimentoContabil().getMovimentoDebitoDbl());
                    }
                    //B12 - CONTRIBUIÇÃO PREVIDENCIÁRIA DOS SERVIDORES ATIVOS – FUNDAP
                    if ((ee.getClassificacaoDespesa().startsWith("31") && ((ee.getClassificacaoDespesa().substring(2, 4).equals("90") || ee.getClassificacaoDespesa().substring(2, 4).equals("95") || ee.getClassificacaoDespesa().substring(2, 4).equals("96")) && ee.getClassificacaoDespesa().substring(4, 6).equals("94") && ee.getClassificacaoDespesa().substring(6, 8).equals("15")))) {
                        totalM += (ee.getMovimentoContabil().getMovimentoCreditoDbl()
                                - ee.getMovimentoContabil().getMovimentoDebitoDbl());
                    }
                    //B13 - OUTRAS DESPESAS PREVIDENCIÁRIAS – REGIME PRÓPRIO DE PREVIDÊNCIA
                    //31 90|95|96 9416 1311
                    if ((ee.getClassificacaoDespesa().startsWith("31"))
                            && ((ee.getClassificacaoDespesa().substring(2, 4).equals("90") || ee.getClassificacaoDespesa().substring(2, 4).equals("95") || ee.getClassificacaoDespesa().substring(2, 4).equals("96"))
                            && (ee.getClassificacaoDespesa().substring(4, 8).equals("9416") || ee.getClassificacaoDespesa().substring(4, 8).equals("1311")))) {

                        totalN += (ee.getMovimentoContabil().getMovimentoCreditoDbl()
                                - ee.getMovimentoContabil().getMovimentoDebitoDbl());
                    }
                    //B14 - OUTRAS DESPESAS PREVIDENCIÁRIAS
                    //31 90|95|96 91 9291
                    if ((ee.getClassificacaoDespesa().startsWith("31"))
                            && ((ee.getClassificacaoDespesa().substring(2, 4).equals("90") || ee.getClassificacaoDespesa().substring(2, 4).equals("95") || ee.getClassificacaoDespesa().substring(2, 4).equals("96"))
                            && (ee.getClassificacaoDespesa().substring(4, 6).equals("91") || ee.getClassificacaoDespesa().substring(4, 8).equals("9291")))) {
                        totalO += (ee.getMovimentoContabil().getMovimentoCreditoDbl()
                                - ee.getMovimentoContabil().getMovimentoDebitoDbl());
                    }
                    //31911340-31911353
                    if (ee.getClassificacaoDespesa().startsWith("319113") && (Util.extrairInteiro(ee.getClassificacaoDespesa().substring(6, 8)) >= 40 && Util.extrairInteiro(ee.getClassificacaoDespesa().substring(6, 8)) <= 53)) {
                        // Adds to subtotalPB. The pb value already put into hpTotais for this
                        // month keeps its own Double and is not changed by this sum.
                        subtotalPB += (ee.getMovimentoContabil().getMovimentoCreditoDbl()
                                - ee.getMovimentoContabil().getMovimentoDebitoDbl());
                    }
                    // B15 -- Pessoal de Órgão de Previdência
                    if ((ee.getClassificacaoDespesa().startsWith("319001") || ee.getClassificacaoDespesa().startsWith("319003") || ee.getClassificacaoDespesa().startsWith("319005")
                            || ee.getClassificacaoDespesa().startsWith("31909123") || ee.getClassificacaoDespesa().startsWith("31909136") || ee.getClassificacaoDespesa().startsWith("31909145")
                            || ee.getClassificacaoDespesa().startsWith("31909147") || ee.getClassificacaoDespesa().startsWith("31909153") || ee.getClassificacaoDespesa().startsWith("31909154")
                            || ee.getClassificacaoDespesa().startsWith("31909156") || ee.getClassificacaoDespesa().startsWith("31909157") || ee.getClassificacaoDespesa().startsWith("31909202")
                            || ee.getClassificacaoDespesa().startsWith("31909206") || ee.getClassificacaoDespesa().startsWith("31909212")) && (corrente.getDescritor().Entidade == orgaoPrev)) {
                        // Requires the orgaoPrev entity, like the type-5 pe block. The type-2
                        // section has no block for field p.
                        subtotalPE += (ee.getMovimentoContabil().getMovimentoCreditoDbl()
                                - ee.getMovimentoContabil().getMovimentoDebitoDbl());
                    }
                }

            }

            // With a null param, none of the label, slot or reset steps run, so the running totals
            // carry across all files and hp stays empty.
            if (param != null) {
                int mes = corrente.getDescritor().getMesExercicio();
                // A new slot is taken on the first file and whenever the month differs from the
                // previous file's. With the sorted list and four organs, the four April files
                // share slot 0, the March files share slot 1, and so on.
                if ((((mesAnterior > 0) && (mes != mesAnterior)) || cont == 0)) {
                    hp.put(mes, cont);
                    cont++;
                }
                // Label text, e.g. month 3 of 2020 gives 03/2020.
                String mesAno = mes + "/" + corrente.getDescritor().AnoExercicio;
                if (mes < 10) {
                    mesAno = "0" + mes + "/" + corrente.getDescritor().AnoExercicio;
                }
                if (param.get("a" + j) == null) {//Não pegar o mesmo mes duas vezes
                    // The label goes into slot j only on a change of month, so later files of the
                    // same month never write one.
                    if (mes != mesAnterior) {
                        param.put("a" + j, mesAno);
                    }
                }

                // With ver_tela true, zeroing B to O here means each total only ever holds values
                // from the file being processed; with ver_tela false they keep growing across
                // files.
                if (ver_tela) {
                    totalB = 0d;
                    totalC = 0d;
                    totalD = 0d;
                    totalE = 0d;
                    totalF = 0d;
                    totalG = 0d;
                    totalH = 0d;
                    totalI = 0d;
                    totalJ = 0d;
                    totalL = 0d;
                    totalK = 0d;
                    totalM = 0d;
                    totalN = 0d;
                    totalO = 0d;
                }

                // The subtotals are always cleared after each file. The pb, pe and p values
                // already stored in hpTotais are unaffected, because those entries hold their own
                // Double values.
                subtotalP = 0d;
                subtotalPB = 0d;
                subtotalPC = 0d;
                subtotalPE = 0d;
                subtotalPF = 0d;
                // j moves to the next label slot only on a change of month. With twelve distinct
                // months, the labels fill a0 to a11 and j ends at 12.
                if ((mesAnterior > 0) && (mes != mesAnterior)) {
                    if (j < 12) {
                        j++;
                    } else {
                        // Wrap-around: if j is already 12 and yet another month appears, 12 % 11
                        // gives 1, so the next label check looks at a1, which is already set.
                        j = j % 11;
                    }
                } else {
                    // The first file moves j to 1, so the next month gets its own label. Later
                    // same-month files leave j as it is.
                    if (j == 0) {
                        j++;
                    }
                }
                // Kept for the slot and label checks of the next file.
                mesAnterior = mes;
            }
        }

        // Ledger files are read in the order they were loaded; each balance's lines are scanned
        // for one account.
        for (int i = 0; i < lstContabil.size(); i++) {
            BalanceteContabilGeral_ bc = (BalanceteContabilGeral_) lstContabil.get(i);
            List<MovimentoMensal_> contasContabeis = bc.getMovimentoContabil();
            for (MovimentoMensal_ mm : contasContabeis) {
                //451320101 - Despesas Previdenciárias Não Apropriadas
                if(mm.getCodigoContabil().getContaContabil().equals("451320101")){
                    // Credit minus debit of account 451320101. For example, credit 500 and debit
                    // 200 give 300, which is stored below as -300.
                    Double resultado = mm.getMovimentoContabil().getMovimentoCreditoDbl() - mm.getMovimentoContabil().getMovimentoDebitoDbl();
                    // Field p under the ledger month, so it later lands in the same slot as the
                    // current-account p values of that month.
                    TipoValor tp = new TipoValor(bc.getDescritor().getMesExercicio(),"p");
                    //Despesa sempre negativo
                    hmDespInatContabil.put(tp, new Double(resultado * -1d));
                }
            }
        }

        // Debug output of month to slot, e.g. 4 - 0 when April is the newest month.
        for (Map.Entry me : hp.entrySet()) {//Testando a ordem dos meses que estão no SIM
            System.out.println(" " + me.getKey() + " - " + me.getValue());
        }

        // Replaces each calendar month with its slot from hp. With April newest, field b of month
        // 4 becomes slot 0, field b.
        for (Map.Entry me : hpTotais.entrySet()) {
            TipoValor tp = (TipoValor) me.getKey();
            TipoValor tpAux = new TipoValor(hp.get(tp.getMes()), tp.getCampo());
            Double total = (Double) me.getValue();
            hpTotaisAux.put(tpAux, total);
        }

        // Ledger p values go in after the current-account ones. If a key compares equal to one
        // already present, the ledger value replaces it; otherwise both remain and are summed
        // below.
        for (Map.Entry me : hmDespInatContabil.entrySet()) {
            TipoValor tp = (TipoValor) me.getKey();
            TipoValor tpAux = new TipoValor(hp.get(tp.getMes()), tp.getCampo());
            Double total = (Double) me.getValue();
            hpTotaisAux.put(tpAux, total);
        }

        //SOMA OS VALORES DATA DEFASADA
        Double total, vlAnterior;
        // Merges entries whose string form matches: the value is added to any existing entry with
        // that string, which is then removed and put again. For example, two entries that both
        // print as p0, with -300 and 120, leave p0 at -180.
        for (Map.Entry me : hpTotaisAux.entrySet()) {
            TipoValor tp = (TipoValor) me.getKey();
            vlAnterior = hpTotaisAux.get(tp);
            total = vlAnterior;
            for (Map.Entry meAux : hpTotaisFinal.entrySet()) {
                if (meAux.getKey().toString().equals(tp.toString())) {
                    total = (Double) meAux.getValue() + vlAnterior;
                    hpTotaisFinal.remove(meAux.getKey().toString());
                    break;
                }
            }
            hpTotaisFinal.put(tp.toString(), total);
        }

        // Every merged key is copied into param, with each value passed through
        // Util.extrairDouble; this is where keys such as b0 or pe3 reach the report.
        for (Map.Entry me : hpTotaisFinal.entrySet()) {
            param.put(me.getKey().toString(), Util.extrairDouble(me.getValue()));
        }

        // totalP becomes the sum of p0 to p11 as written into param, replacing whatever the loop
        // left in it.
        totalP = Util.extrairDouble(param.get("p0")) + Util.extrairDouble(param.get("p1"))
                + Util.extrairDouble(param.get("p2")) + Util.extrairDouble(param.get("p3"))
                + Util.extrairDouble(param.get("p4")) + Util.extrairDouble(param.get("p5"))
                + Util.extrairDouble(param.get("p6")) + Util.extrairDouble(param.get("p7"))
                + Util.extrairDouble(param.get("p8")) + Util.extrairDouble(param.get("p9"))
                + Util.extrairDouble(param.get("p10")) + Util.extrairDouble(param.get("p11"));

        // Fields B to L minus M, N, O and P. exibirRelatorio overwrites this through
        // setTotalPessoal, so this value only stands when getBalancoSyriria is called on its own.
        totalPessoal = totalB + totalC + totalD + totalE + totalF + totalG + totalH + totalI + totalJ + totalL + totalK
                - (totalM + totalN + totalO + totalP);

        // Disposed here when the method completes; both early returns skip this line.
        progress.dispose();
    }

    /**
     * Returns totalPessoal as left by whichever of getBalancoSyriria or setTotalPessoal ran last.
     */
    public double getTotalPessoal() {
        return totalPessoal;
    }

    /**
     * Sums b through l for slots 0 to 11 and subtracts m through p. Only these keys are read, so
     * others such as a0 or pb do not count. Replaces any totalPessoal left by getBalancoSyriria.
     */
    public void setTotalPessoal(Map param) {
        //Soma dos campos positivos (b a l) menos os negativos (m a p) de todos os meses
        double totalPositivo = this.getCampo(param, "b0") + this.getCampo(param, "c0") + this.getCampo(param, "d0") + this.getCampo(param, "e0") + this.getCampo(param, "f0") + this.getCampo(param, "g0") + this.getCampo(param, "h0") + this.getCampo(param, "i0") + this.getCampo(param, "j0") + this.getCampo(param, "k0") + this.getCampo(param, "l0") + this.getCampo(param, "b1") + this.getCampo(param, "c1") + this.getCampo(param, "d1") + this.getCampo(param, "e1") + this.getCampo(param, "f1") + this.getCampo(param, "g1") + this.getCampo(param, "h1") + this.getCampo(param, "i1") + this.getCampo(param, "j1") + this.getCampo(param, "k1") + this.getCampo(param, "l1") + this.getCampo(param, "b2") + this.getCampo(param, "c2") + this.getCampo(param, "d2") + this.getCampo(param, "e2") + this.getCampo(param, "f2") + this.getCampo(param, "g2") + this.getCampo(param, "h2") + this.getCampo(param, "i2") + this.getCampo(param, "j2") + this.getCampo(param, "k2") + this.getCampo(param, "l2") + this.getCampo(param, "b3") + this.getCampo(param, "c3") + this.getCampo(param, "d3") + this.getCampo(param, "e3") + this.getCampo(param, "f3") + this.getCampo(param, "g3") + this.getCampo(param, "h3") + this.getCampo(param, "i3") + this.getCampo(param, "j3") + this.getCampo(param, "k3") + this.getCampo(param, "l3") + this.getCampo(param, "b4") + this.getCampo(param, "c4") + this.getCampo(param, "d4") + this.getCampo(param, "e4") + this.getCampo(param, "f4") + this.getCampo(param, "g4") + this.getCampo(param, "h4") + this.getCampo(param, "i4") + this.getCampo(param, "j4") + this.getCampo(param, "k4") + this.getCampo(param, "l4") + this.getCampo(param, "b5") + this.getCampo(param, "c5") + this.getCampo(param, "d5") + this.getCampo(param, "e5") + this.getCampo(param, "f5") + this.getCampo(param, "g5") + this.getCampo(param, "h5") + this.getCampo(param, "i5") + this.getCampo(param, "j5") + this.getCampo(param, "k5") + this.getCampo(param, "l5") + this.getCampo(param, "b6") + this.getCampo(param, "c6") + this.getCampo(param, "d6") + this.getCampo(param, "e6") + this.getCampo(param, "f6") + this.getCampo(param, "g6") + this.getCampo(param, "h6") + this.getCampo(param, "i6") + this.getCampo(param, "j6") + this.getCampo(param, "k6") + this.getCampo(param, "l6") + this.getCampo(param, "b7") + this.getCampo(param, "c7") + this.getCampo(param, "d7") + this.getCampo(param, "e7") + this.getCampo(param, "f7") + this.getCampo(param, "g7") + this.getCampo(param, "h7") + this.getCampo(param, "i7") + this.getCampo(param, "j7") + this.getCampo(param, "k7") + this.getCampo(param, "l7") + this.getCampo(param, "b8") + this.getCampo(param, "c8") + this.getCampo(param, "d8") + this.getCampo(param, "e8") + this.getCampo(param, "f8") + this.getCampo(param, "g8") + this.getCampo(param, "h8") + this.getCampo(param, "i8") + this.getCampo(param, "j8") + this.getCampo(param, "k8") + this.getCampo(param, "l8") + this.getCampo(param, "b9") + this.getCampo(param, "c9") + this.getCampo(param, "d9") + this.getCampo(param, "e9") + this.getCampo(param, "f9") + this.getCampo(param, "g9") + this.getCampo(param, "h9") + this.getCampo(param, "i9") + this.getCampo(param, "j9") + this.getCampo(param, "k9") + this.getCampo(param, "l9") + this.getCampo(param, "b10") + this.getCampo(param, "c10") + this.getCampo(param, "d10") + this.getCampo(param, "e10") + this.getCampo(param, "f10") + this.getCampo(param, "g10") + this.getCampo(param, "h10") + this.getCampo(param, "i10") + this.getCampo(param, "j10") + this.getCampo(param, "k10") + this.getCampo(param, "l10") + this.getCampo(param, "b11") + this.getCampo(param, "c11") + this.getCampo(param, "d11") + this.getCampo(param, "e11") + this.getCampo(param, "f11") + this.getCampo(param, "g11") + this.getCampo(param, "h11") + this.getCampo(param, "i11") + this.getCampo(param, "j11") + this.getCampo(param, "k11") + this.getCampo(param, "l11");
        // Fields m, n, o and p across all twelve slots. Because ledger p values are stored
        // negative, a negative p lowers this sum and so raises the result. For example, b0 1000,
        // c0 200, m0 50 and p0 -300 give 1200 - (50 - 300) = 1450.
        double totalNegativo = this.getCampo(param, "m0") + this.getCampo(param, "n0") + this.getCampo(param, "o0") + this.getCampo(param, "p0") + this.getCampo(param, "m1") + this.getCampo(param, "n1") + this.getCampo(param, "o1") + this.getCampo(param, "p1") + this.getCampo(param, "m2") + this.getCampo(param, "n2") + this.getCampo(param, "o2") + this.getCampo(param, "p2") + this.getCampo(param, "m3") + this.getCampo(param, "n3") + this.getCampo(param, "o3") + this.getCampo(param, "p3") + this.getCampo(param, "m4") + this.getCampo(param, "n4") + this.getCampo(param, "o4") + this.getCampo(param, "p4") + this.getCampo(param, "m5") + this.getCampo(param, "n5") + this.getCampo(param, "o5") + this.getCampo(param, "p5") + this.getCampo(param, "m6") + this.getCampo(param, "n6") + this.getCampo(param, "o6") + this.getCampo(param, "p6") + this.getCampo(param, "m7") + this.getCampo(param, "n7") + this.getCampo(param, "o7") + this.getCampo(param, "p7") + this.getCampo(param, "m8") + this.getCampo(param, "n8") + this.getCampo(param, "o8") + this.getCampo(param, "p8") + this.getCampo(param, "m9") + this.getCampo(param, "n9") + this.getCampo(param, "o9") + this.getCampo(param, "p9") + this.getCampo(param, "m10") + this.getCampo(param, "n10") + this.getCampo(param, "o10") + this.getCampo(param, "p10") + this.getCampo(param, "m11") + this.getCampo(param, "n11") + this.getCampo(param, "o11") + this.getCampo(param, "p11");

        totalPessoal = totalPositivo - totalNegativo;
    }

    /**
     * Reads one parameter through Util.extrairDouble, the same conversion used when the values
     * were stored.
     */
    private double getCampo(Map param, String campo) {
        return Util.extrairDouble(param.get(campo));
    }

    public int getOrgaoPrev() {
        return orgaoPrev;
    }

    /**
     * Changing it after getBalancoSyriria has run does not alter values already written to the
     * map.
     */
    public void setOrgaoPrev(int orgaoPrev) {
        this.orgaoPrev = orgaoPrev;
    }

    public boolean isMostrarTela() {
        return mostrarTela;
    }

    /**
     * Setting it to false beforehand skips filling, storing and showing in exibirRelatorio, though
     * getBalancoSyriria still runs and computes the values.
     */
    public void setMostrarTela(boolean mostrarTela) {
        this.mostrarTela = mostrarTela;
    }
    
    public boolean isEnviarTransp() {
        return enviarTransp;
    }

    /**
     * Must be set before exibirRelatorio runs for the filled report to be stored.
     */
    public void setEnviarTransp(boolean enviarTransp) {
        this.enviarTransp = enviarTransp;
    }
}
