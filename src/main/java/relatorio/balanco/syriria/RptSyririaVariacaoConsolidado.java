/*
 * Turns stored balancete XML documents into the parameter map of a JasperReports variação report.
 * exibirRelatorio drives the work. It gathers header data, then calls the contábil loaders (prior
 * year, then current year), then the corrente loaders (prior year, then current year). Each
 * corrente loader in turn calls a month-12 helper once per organ. Each loader reads its
 * selected-month document over its own connection, closes it in a finally block, and keeps the
 * parsed document in a shared field that the next organ overwrites. Keys put later replace keys
 * put earlier, so the call order decides the d64..d67 and c64..c67 values, and the inner
 * VariacaoDataSource feeds the single detail row.
 */
package relatorio.balanco.syriria;

import syriria.FrmBalancetesExportados;
import syriria.acerto.ArquivoAnteriorAcumulado;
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
 * Builds the consolidated variação report. For each organ id in orgaos it loads the SYRIRIA
 * balancete XML stored in CONTABIL_TRIBUNAL_ARQUIVO, for the prior year and for the current year,
 * and sums balances by account-code prefix. The prior-year sums go into report parameters d* and
 * g*, the current-year sums into c* and f*. The result fills /rpt/bal_variacao.jasper. An instance
 * accumulates into total_d64 and total_c64 and never resets them, so it is meant for a single
 * exibirRelatorio run.
 */
public class RptSyririaVariacaoConsolidado {

    /**
     * Database access shared by the whole run. getQuery and newQuery serve the header data.
     * novaTransacao opens a separate connection for each selected-month document read. getVector
     * fetches the earlier months without a dedicated connection.
     */
    private Acesso acesso;
    /**
     * Progress dialog opened in the constructor. exibirRelatorio hides it before printing and
     * disposes it once the fill, view or print step has finished or failed.
     */
    private DlgProgresso progress;
    /**
     * Holds the contábil document last parsed for the selected month. The contábil loaders reuse
     * it as scratch, so each organ's read replaces the previous one, and its content only means
     * something within the current pass of the organ loop.
     */
    private BalanceteContabilGeral_ balancete__;
    /**
     * Corrente document for the selected month, overwritten per organ by whichever corrente loader
     * is running.
     */
    private DetalheMovimentoMensal_ balancete_corrente;
    /**
     * Month-12 corrente document, shared by both month-12 helpers. Each call overwrites it for the
     * organ it was given.
     */
    private DetalheMovimentoMensal_ balancete_correnteMes12;
    private String cmd = "";
    /**
     * Selected month. It sizes the month arrays, and slot mes - 1 is written whenever the
     * accumulating branch runs, so it has to be at least 1. A value of 1 takes the single-document
     * branch in every loader.
     */
    private int mes;
    /**
     * When true the filled report opens in a viewer. When false it is sent straight to the
     * printer.
     */
    private Boolean ver_tela = true;
    /**
     * Entries the current-year contábil loader sums for the organ being processed: either the
     * month-1 document or the result accumulated through mes.
     */
    private List<MovimentoMensal_> contasContabeis;
    /**
     * Month-12 corrente entries for the organ being processed, set by the month-12 helpers just
     * before their summing loop.
     */
    private List<ContaCorrente> contasCorrentesMes12;
    /**
     * Corrente entries for the selected month, or accumulated through it, set per organ by the
     * corrente loaders right before they are summed.
     */
    private List<ContaCorrente> contasCorrentes;
    /**
     * Accumulated prior-year contábil entries, assigned by getBalancoSyriria13ExercicioAnterior
     * when every month through mes is available.
     */
    private List<MovimentoMensal_> contasContabeis13Anterior;
    /**
     * SQL suffix that narrows CONTABIL_TRIBUNAL_ARQUIVO to the contábil documents. It is appended
     * right after the MES_REFERENCIA condition, which is why it begins with a newline and AND.
     */
    private String where_sql;
    /**
     * Suffix for the corrente documents. The corrente loaders and the month-12 helpers append it
     * the same way.
     */
    private String where_sql_corrente;
    /**
     * Organ ids, concatenated unquoted into every query (ID_ORGAO = org and the IN list), so they
     * must be numeric text. An empty array gives every loader an organ loop with no pass, and
     * gives exibirRelatorio the text IN ().
     */
    private String[] orgaos;
    /**
     * These two are fields, not locals, because several methods add into them.
     * getBalancoCorrenteSyriria13 and getBalancoCorrenteSyriria12 add into total_c64. The prior-year
     * and January corrente methods and getBalancoCorrenteSyriria12AnoAnterior add into total_d64.
     * They start at 0 and are never reset.
     */
    private double total_d64 = 0;
    private double total_c64 = 0;

    /**
     * Stores the inputs, builds both DESCRICAO filters and shows the progress dialog at once, so
     * the dialog is visible before exibirRelatorio starts any query. visualizar becomes ver_tela.
     */
    public RptSyririaVariacaoConsolidado(Acesso acesso, Boolean visualizar, Dialog dlg, int mes, String[] orgaos) {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        where_sql = "\nand DESCRICAO = 'SYRIRIA - CONTA CONTABIL ISOL'";
        where_sql_corrente = "\nand DESCRICAO = 'SYRIRIA - CONTA CORRENTE ISOL'";
        this.mes = mes;
        this.orgaos = orgaos;

        progress = new DlgProgresso(dlg, 0, 0);
        // The dialog starts at progress 0 with a preparation message. Nothing in this class
        // advances the progress afterwards.
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Calling update with the dialog's own Graphics paints it right away instead of waiting
        // for a later repaint, since the queries that follow run on the calling thread.
        progress.update(progress.getGraphics());

    }

    /**
     * Builds the parameter map, runs the four loaders, fills bal_variacao.jasper with one detail
     * row and then shows or prints it. Failures are handled in three places. Header query errors
     * are only printed. Loader errors show a message and stop the remaining loaders. Fill or print
     * errors show an error dialog. After a loader failure the report is still filled, with
     * whatever keys were put before it.
     */
    public void exibirRelatorio() {

        InputStream gif_data = null;
        String usuario_data;
        String cidade = null;
        String estado = null;
        String setor = null;
        String nome_orgao = null;
        // Header data comes from the logged-in organ (Global.Orgao.id), not from the selected
        // organs. The fifth selected column is never read below.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ID_TRIBUNAL FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // The row is read without checking what next returns. Any exception here is only
            // printed, leaving the name, city, state and crest null.
            qry.next();
            nome_orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        ImageIcon brasao = new ImageIcon();
        // The crest image is built only when BRASAO returned bytes, and the logo parameter below
        // is put only in that case.
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // usuario_data takes the form "<user name> - <formatted current date>".
        usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        // Raw map handed to every loader. A put for an existing key replaces the earlier value.
        // That is how the corrente loaders replace the zeros the contábil loaders leave in
        // d64..d66 and c64..c67.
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
        // The exercise is passed as text, while the loaders use Global.exercicio and
        // Global.exercicio - 1 as numbers in their queries.
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        // The period label is fixed text, whatever month was selected.
        parametros.put("referencia", "ACUMULADO");
        if (brasao_bytes != null) {
            parametros.put("img", gif_data);
        }

        // Names and roles of up to three signers come from the current exercise's row and go into
        // six parameters unchanged.
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3 FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        EddyDataSource.Query qry_as = acesso.newQuery(sql);
        // Only the first row is read.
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

        // Lists the selected organs for the header. The ids are joined with commas straight into
        // the IN clause, and rows come back ordered by id.
        sql = "SELECT ID_ORGAO, NOME FROM CONTABIL_ORGAO WHERE ID_ORGAO IN (" + String.join(",", orgaos) + ") order by 1";
        qry = acesso.getQuery(sql);

        String nome_do_orgao = "";
        try {
            while (qry.next()) {
                // Each organ adds one line: the masked id, a dash, the name and a newline. The
                // header therefore shows one organ per line.
                nome_do_orgao += Util.mascarar("##.##.##", qry.getString(1)) + " - " + qry.getString(2) + "\n";
            }
        } catch (SQLException e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // With no rows, because no organ matched or the query failed before the first row, the
        // header falls back to a fixed label.
        if (nome_do_orgao.equals("")) {

            parametros.put("nome_orgao", "Modelo SYRIRIA");
        } else {
            parametros.put("nome_orgao", nome_do_orgao);
        }

        try {
            // Order matters. The two contábil loaders put d64..d66 and c64..c67 as zeros or early
            // field values, and the two corrente loaders that run after them replace those keys.
            // Swapping the pairs would leave the report showing the zeros. All four share one try,
            // so an exception in one skips every loader after it.
            getBalancoSyriria13ExercicioAnterior(parametros);
            getBalancoSyriria13(parametros);
            getBalancoCorrenteSyriria13AnoAnterior(parametros);
            getBalancoCorrenteSyriria13(parametros);

        } catch (Exception e) {
            // Only the message is shown and the stack trace printed. Execution continues into the
            // fill with the keys put so far.
            Util.mensagemErro(e.getMessage());
            e.printStackTrace();
        }

        // The sub-list gets one map per returned row, each holding the exercise id under the key
        // exercicio.
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        qry = acesso.getQuery(sql);

        JRDataSource ds1;

        HashMap fields = new HashMap();
        ArrayList lst;

        //AQUI INÍCIA MINHA PRIMEIRA LISTA PARA O SUBRELATORIO
        JasperPrint impressao = null;
        try {
            //GERANDO UMA LISTA PARA O SUBRELATORIO
            ArrayList<HashMap> lst_1 = new ArrayList<HashMap>();
            while (qry.next()) {
                HashMap fields_1 = new HashMap();

                fields_1.put("exercicio", qry.getString(1));
                //ADICIONA A FIELD (HASH) A LISTA PARA O SUBRELATORIO
                lst_1.add(fields_1);
            }
            //ADICIONA A LISTA AO HASH
            fields.put("listar", lst_1);

            // MOSTRAR DADOS NO RELATORIO PRINCIPAL
            lst = new ArrayList<HashMap>();
            // The outer list holds exactly one map, so the data source yields one detail row whose
            // listar field feeds the subreport.
            lst.add(fields);
            //INÍCIA O CONSTRUTOR PARA O DATASOURCE ENVIANDO A LISTA 
            ds1 = new VariacaoDataSource(lst);

            // The compiled template is read from the classpath under rpt. The filled parameters
            // and the one-row source are its only inputs.
            impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/bal_variacao.jasper"), parametros, ds1);

            if (ver_tela) {

                // The second argument false keeps the application running when the viewer window
                // is closed.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);

            } else {
                //ASSIM QUANDO ENVIAR PARA IMPRESSAO REMOVO A MENSAGEM DE CANCELAR DLG PROGRESSO  
                progress.setVisible(false);
                // The dialog is hidden first so it does not stay on screen during printing.
                // printReport with false prints at once, without showing a print dialog.
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            // Any fill, view or print failure lands here. The progress dialog is still disposed
            // right after.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // Closes the dialog opened by the constructor, on both the success path and the error path
        // of the fill.
        progress.dispose();

    }

    /**
     * Sums the prior year's contábil balances over the selected organs into the d* keys
     * (4-prefixed accounts) and the g* keys (3-prefixed accounts). For each organ it reads the
     * document for month mes and checks that months 1 through mes are all stored. It then sums the
     * entries of that month-mes document. An organ with a missing earlier month adds nothing. If
     * the last parsing fallback fails, the exception leaves the method before any put.
     */
    public void getBalancoSyriria13ExercicioAnterior(Map param) {

        // Per-call totals named after report keys. They start at 0 on every call, unlike
        // total_d64, which is a field.
        double total_d10 = 0;
        double total_d11 = 0;
        double total_d12 = 0;
        double total_d14 = 0;
        double total_d15 = 0;
        double total_d16 = 0;
        double total_d17 = 0;
        double total_d19 = 0;
        double total_d20 = 0;
        double total_d21 = 0;
        double total_d23 = 0;
        double total_d24 = 0;
        double total_d25 = 0;
        double total_d26 = 0;
        double total_d27 = 0;
        double total_d29 = 0;
        double total_d30 = 0;
        double total_d31 = 0;
        double total_d32 = 0;
        double total_d33 = 0;
        double total_d34 = 0;
        double total_d35 = 0;
        double total_d36 = 0;
        double total_d36a = 0;
        double total_d38 = 0;
        double total_d39 = 0;
        double total_d40 = 0;
        double total_d41 = 0;
        double total_d41a = 0;
        double total_d43 = 0;
        double total_d44 = 0;
        double total_d45 = 0;
        double total_d46 = 0;

        double total_d65 = 0;
        double total_d66 = 0;

        double total_g10 = 0;
        double total_g11 = 0;
        double total_g12 = 0;
        double total_g13 = 0;
        double total_g14 = 0;
        double total_g16 = 0;
        double total_g17 = 0;
        double total_g18 = 0;
        double total_g19 = 0;
        double total_g20 = 0;
        double total_g21 = 0;
        double total_g23 = 0;
        double total_g24 = 0;
        double total_g25 = 0;
        double total_g26 = 0;
        double total_g28 = 0;
        double total_g29 = 0;
        double total_g30 = 0;
        double total_g31 = 0;
        double total_g32 = 0;
        double total_g35 = 0;
        double total_g36 = 0;
        double total_g37 = 0;
        double total_g38 = 0;
        double total_g39 = 0;
        double total_g40 = 0;
        double total_g41 = 0;
        double total_g41a = 0;
        double total_g43 = 0;
        double total_g44 = 0;
        double total_g45 = 0;
        double total_g45a = 0;
        double total_g45b = 0;
        double total_g47 = 0;
        double total_g48 = 0;
        double total_g49 = 0;
        double total_g51 = 0;
        double total_g52 = 0;
        double total_g53 = 0;
        double total_g54 = 0;
        double total_g55 = 0;
        double total_g56 = 0;
        double total_g57 = 0;
        double total_g58 = 0;
        //LOOP PARA PEGAR TODOS OS ORGAOS QUE FORAM SELECIONADOS

        for (String org : orgaos) {

            String sql;

            int mes_mais;

            // mes_mais is just mes. It serves as the query month, the array length and the upper
            // bound of the accumulation range.
            mes_mais = mes;
            // Reads the prior exercise's (exercicio - 1) contábil document for the selected month.
            // Unlike the earlier-month query below, this one does not require ARMAZENADO = 'S'.
            sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                    + "where ID_ORGAO = " + org + "\n"
                    + "and ID_EXERCICIO = " + (Global.exercicio - 1) + "\n"
                    + "and MES_REFERENCIA = " + mes_mais + where_sql;

            // Declared outside the try so that the finally block can close whatever connection was
            // opened, even when the query or the parse fails.
            Connection c = null;

            try {
                // xml stays null until the document has been read. The fallback in the outer catch
                // is reached with null when the query or decompression failed.
                String xml = null;
                try {
                    // A dedicated connection from novaTransacao is used for this single read.
                    // fecharConexao closes it in finally.
                    c = acesso.novaTransacao();
                    ResultSet rs = c.createStatement().executeQuery(sql);
                    // Only the first matching row is read, and the result of next is not checked.
                    // A missing row makes the following column reads fail, which lands in the
                    // outer catch with xml still null.
                    rs.next();
                    // A COMPACTADO value of 'S' marks a compressed DOCUMENTO, which descompactar
                    // expands before it becomes text. Any other value means the bytes are the XML
                    // itself. Both paths decode with the platform default charset.
                    if (Util.extrairStr(rs.getString(1)).equals("S")) {
                        //descompactar
                        xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                    } else {
                        xml = new String(rs.getBytes(2));
                    }
                    // The statement is closed before parsing. The connection stays open until
                    // finally.
                    rs.getStatement().close();
                    try {
                        // First attempt: an XppDriver whose XmlFriendlyReplacer uses '_-' for
                        // dollar signs and '_' for underscores, configured by
                        // ExportarContasCorrentes with the current exercise.
                        XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                        ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                        balancete__ = (BalanceteContabilGeral_) x.fromXML(xml);
                    } catch (Exception ex) {
                        // Second attempt, used when the first parse throws: a default XStream with
                        // the same configuration. If it also throws, control passes to the outer
                        // catch.
                        XStream x = new XStream();
                        ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                        if (xml == null) {
                            Util.mensagemErro("O XML do mes " + mes + " não foi armazenado");
                            return;
                        } else {
                            balancete__ = (BalanceteContabilGeral_) x.fromXML(xml);
                        }
                    }
                } catch (Exception ex) {
                    // Third attempt, also reached when the query or decompression failed: an
                    // XppDriver configured by ExportarContasContabeis with 0 as its exercise
                    // argument. An exception here leaves the method through finally, and
                    // exibirRelatorio reports it.
                    XStream x = new XStream(new XppDriver());
                    ExportarContasContabeis.prepararXStream(x, null, 0);
                    balancete__ = (BalanceteContabilGeral_) x.fromXML(xml);
                }
            } finally {
                // System.gc only requests a collection. The connection is closed right after it,
                // however the try ended.
                System.gc();
                fecharConexao(c);
            }

            /* AQUI APURO SALDO ATE MES SELECIONADO */
            if (this.mes != 1) {
                // Example with mes = 3. The array has slots 0..2, slot 2 receives the month-3
                // document just read, and the loop fills slots 0 and 1 with months 1 and 2.
                BalanceteContabilGeral_[] meses = new BalanceteContabilGeral_[mes_mais];
                meses[mes - 1] = balancete__;
                BalanceteContabilGeral_ balancete;
                // Earlier months are fetched through acesso.getVector instead of the dedicated
                // connection. Each one is parsed with a default XStream configured by
                // ExportarContasContabeis.
                for (int m = 1; m < mes_mais; m++) {
                    sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO \n"
                            + "where ARMAZENADO = 'S'\n"
                            + "and ID_ORGAO = " + org + "\n"
                            + "and ID_EXERCICIO = " + (Global.exercicio - 1) + "\n"
                            + "and MES_REFERENCIA = " + m + where_sql;
                    // Only rows marked ARMAZENADO = 'S' are read for the earlier months. A missing
                    // month shows a message and stops loading, and the organ is then skipped.
                    Vector<Object[]> v = acesso.getVector(sql);
                    if (v.isEmpty()) {
                        Util.mensagemErro("O XML do mes " + m + " do orgao " + org + " não foi armazenado");
                        break;
                    }
                    // Column 1 of the row holds DOCUMENTO as raw bytes and column 0 holds the
                    // COMPACTADO flag. Only the first returned row is used.
                    byte[] data = (byte[]) v.get(0)[1];
                    String xml;
                    // A decompression IOException is rethrown unchecked. That aborts this method
                    // and, through the shared try in exibirRelatorio, every loader after it.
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
                    ExportarContasContabeis.prepararXStream(xstream, null, 0);
                    balancete = (BalanceteContabilGeral_) xstream.fromXML(xml);
                    meses[m - 1] = balancete;
                }

                /* verifica se possui todos os balancetes */
                boolean ok = true;
                // A break in the fetch loop leaves the later slots null, and this scan finds them.
                // With every month present, ok stays true.
                for (BalanceteContabilGeral_ balancete_ : meses) {

                    if (balancete_ == null) {
                        ok = false;
                        break;
                    }
                }

                if (ok) {
                    // Combines months 1..mes into one balancete. If any slot is null, the organ
                    // is skipped.
                    balancete = ArquivoAnteriorAcumulado.getAcumulado(meses, 1, mes_mais);
                    contasContabeis13Anterior = balancete.getMovimentoContabil();
                } else {
                    continue;
                }
            } else {
                // For month 1 there is nothing earlier to combine, so the month-1 document's
                // entries are taken as they are.
                contasContabeis13Anterior = balancete__.getMovimentoContabil();
            }

            //GRANDE LOOP PRINCIPAL
            int i = 0;
            // Sums the entries of balancete__, the document read for month mes, for this organ.
            // The totals keep growing across organs because they are declared outside the organ
            // loop.
            for (MovimentoMensal_ mm : balancete__.getMovimentoContabil()) {
                // An entry counts when its opening or its closing balance is positive. The amount
                // added is then always the closing balance. Example: opening 100 and closing -20
                // adds -20 to the matching total.
                if ((mm.getMovimentoContabil().getSaldoInicialDbl() > 0) || (mm.getMovimentoContabil().getSaldoFinalDbl() > 0)) {
                    String conta = mm.getCodigoContabil().getContaContabil();
                    double valor = mm.getMovimentoContabil().getSaldoFinalDbl();
                    // The nine-digit prefixes in this block are all distinct and of equal length,
                    // so no account code can start with two of them. Each entry therefore adds to
                    // at most one total, even though these checks are independent ifs.
                    if (conta.startsWith("411000000")) {
                        total_d10 += valor;
                    }
                    if (conta.startsWith("412000000")) {
                        total_d11 += valor;
                    }
                    if (conta.startsWith("413000000")) {
                        total_d12 += valor;
                    }
                    if (conta.startsWith("421000000")) {
                        total_d14 += valor;
                    }

                    // Worked example: 421000000 entries closing at 1000 and 421120000 entries
                    // closing at 200 give d14 = 1000 - 200 = 800.
                    if (conta.startsWith("421120000")) {
                        total_d14 -= valor;
                    }
                    if (conta.startsWith("422000000")) {
                        total_d15 += valor;
                    }
                    if (conta.startsWith("423000000")) {
                        total_d16 += valor;
                    }
                    if (conta.startsWith("424000000")) {
                        total_d17 += valor;
                    }
                    if (conta.startsWith("431000000")) {
                        total_d19 += valor;
                    }
                    if (conta.startsWith("432000000")) {
                        total_d20 += valor;
                    }
                    if (conta.startsWith("433000000")) {
                        total_d21 += valor;
                    }
                    if (conta.startsWith("441000000")) {
                        total_d23 += valor;
                    }
                    if (conta.startsWith("442000000")) {
                        total_d24 += valor;
                    }
                    if (conta.startsWith("444000000")) {
                        total_d25 += valor;
                    }
                    if (conta.startsWith("445000000")) {
                        total_d26 += valor;
                    }
                    // d27 collects two prefixes, 443000000 and 449000000, into one total.
                    if ((conta.startsWith("443000000")) || (conta.startsWith("449000000"))) {
                        total_d27 += valor;
                    }
                    if (conta.startsWith("451000000")) {
                        total_d29 += valor;
                    }
                    if (conta.startsWith("452000000")) {
                        total_d30 += valor;
                    }
                    if (conta.startsWith("453000000")) {
                        total_d31 += valor;
                    }
                    if (conta.startsWith("454000000")) {
                        total_d32 += valor;
                    }
                    if (conta.startsWith("455000000")) {
                        total_d33 += valor;
                    }
                    if (conta.startsWith("456000000")) {
                        total_d34 += valor;
                    }
                    if (conta.startsWith("457000000")) {
                        total_d35 += valor;
                    }
                    if (conta.startsWith("458000000")) {
                        total_d36 += valor;
                    }
                    // d36a, and d41a below, are summed only when the prior exercise is later than
                    // 2014. For earlier years they stay 0 but are still put.
                    if ((Global.exercicio - 1) > 2014) {
                        if (conta.startsWith("459000000")) {
                            total_d36a += valor;
                        }

                    }
                    if (conta.startsWith("461000000")) {
                        total_d38 += valor;
                    }
                    if (conta.startsWith("462000000")) {
                        total_d39 += valor;
                    }
                    if (conta.startsWith("463000000")) {
                        total_d40 += valor;
                    }
                    if (conta.startsWith("464000000")) {
                        total_d41 += valor;
                    }
                    if ((Global.exercicio - 1) > 2014) {
                        if (conta.startsWith("465000000")) {
                            total_d41a += valor;
                        }

                    }
                    if (conta.startsWith("491000000")) {
                        total_d43 += valor;
                    }
                    if (conta.startsWith("492000000")) {
                        total_d44 += valor;
                    }
                    if (conta.startsWith("497000000")) {
                        total_d45 += valor;
                    }
                    if (conta.startsWith("499000000")) {
                        total_d46 += valor;
                    }

                    // The g* totals come from the 3-prefixed accounts of the same entries, with
                    // the same positive-balance filter and closing-balance amount.
                    if (conta.startsWith("311000000")) {
                        total_g10 += valor;
                    }
                    if (conta.startsWith("312000000")) {
                        total_g11 += valor;
                    }
                    if (conta.startsWith("313000000")) {
                        total_g12 += valor;
                    }
                    if (conta.startsWith("318000000")) {
                        total_g13 += valor;
                    }
                    if (conta.startsWith("319000000")) {
                        total_g14 += valor;
                    }
                    if (conta.startsWith("321000000")) {
                        total_g16 += valor;
                    }
                    if (conta.startsWith("322000000")) {
                        total_g17 += valor;
                    }
                    if (conta.startsWith("323000000")) {
                        total_g18 += valor;
                    }
                    if (conta.startsWith("324000000")) {
                        total_g19 += valor;
                    }
                    if (conta.startsWith("325000000")) {
                        total_g20 += valor;
                    }
                    if (conta.startsWith("329000000")) {
                        total_g21 += valor;
                    }
                    if (conta.startsWith("331000000")) {
                        total_g23 += valor;
                    }
                    if (conta.startsWith("332000000")) {
                        total_g24 += valor;
                    }
                    if (conta.startsWith("333000000")) {
                        total_g25 += valor;
                    }
                    if (conta.startsWith("338000000")) {
                        total_g26 += valor;
                    }
                    if (conta.startsWith("341000000")) {
                        total_g28 += valor;
                    }
                    if (conta.startsWith("342000000")) {
                        total_g29 += valor;
                    }
                    if (conta.startsWith("343000000")) {
                        total_g30 += valor;
                    }
                    if (conta.startsWith("344000000")) {
                        total_g31 += valor;
                    }
                    if (conta.startsWith("349000000")) {
                        total_g32 += valor;
                    }
                    if (conta.startsWith("351000000")) {
                        total_g35 += valor;
                    }
                    if (conta.startsWith("352000000")) {
                        total_g36 += valor;
                    }
                    if (conta.startsWith("353000000")) {
                        total_g37 += valor;
                    }
                    if (conta.startsWith("354000000")) {
                        total_g38 += valor;
                    }
                    if (conta.startsWith("355000000")) {
                        total_g39 += valor;
                    }
                    if (conta.startsWith("356000000")) {
                        total_g40 += valor;
                    }
                    if (conta.startsWith("357000000")) {
                        total_g41 += valor;
                    }
                    if (conta.startsWith("359000000")) {
                        // Unlike d36a and d41a, g41a has no year condition and is summed for every
                        // exercise.
                        total_g41a += valor;
                    }
                    if (conta.startsWith("361000000")) {
                        total_g43 += valor;
                    }
                    if (conta.startsWith("362000000")) {
                        total_g44 += valor;
                    }
                    if (conta.startsWith("363000000")) {
                        total_g45 += valor;
                    }
                    if (conta.startsWith("364000000")) {
                        // g45a and g45b take prefixes 364000000 and 365000000. The current-year
                        // loader has no f counterpart for them.
                        total_g45a += valor;
                    }
                    if (conta.startsWith("365000000")) {
                        total_g45b += valor;
                    }
                    if (conta.startsWith("371000000")) {
                        total_g47 += valor;
                    }
                    if (conta.startsWith("372000000")) {
                        total_g48 += valor;
                    }
                    if (conta.startsWith("380000000")) {
                        total_g49 += valor;
                    }
                    if (conta.startsWith("391000000")) {
                        total_g51 += valor;
                    }
                    if (conta.startsWith("392000000")) {
                        total_g52 += valor;
                    }
                    if (conta.startsWith("394000000")) {
                        total_g53 += valor;
                    }
                    if (conta.startsWith("395000000")) {
                        total_g54 += valor;
                    }
                    if (conta.startsWith("396000000")) {
                        total_g55 += valor;
                    }
                    if (conta.startsWith("397000000")) {
                        total_g56 += valor;
                    }
                    if (conta.startsWith("398000000")) {
                        total_g57 += valor;
                    }
                    if (conta.startsWith("399000000")) {
                        total_g58 += valor;
                    }
                }
            }
        }

        // These keys are the same ones getBalancoSyririaJaneiro writes, so whichever of the two
        // runs last decides the report values.
        param.put("d10", total_d10);
        // Each key is put even when its total is 0, so the template always receives a number for
        // every d and g key listed here.
        param.put("d11", total_d11);
        param.put("d12", total_d12);
        param.put("d14", total_d14);
        param.put("d15", total_d15);
        param.put("d16", total_d16);
        param.put("d17", total_d17);
        param.put("d19", total_d19);
        param.put("d20", total_d20);
        param.put("d21", total_d21);
        param.put("d23", total_d23);
        param.put("d24", total_d24);
        param.put("d25", total_d25);
        param.put("d26", total_d26);
        param.put("d27", total_d27);
        param.put("d29", total_d29);
        param.put("d30", total_d30);
        param.put("d31", total_d31);
        param.put("d32", total_d32);
        param.put("d33", total_d33);
        param.put("d34", total_d34);
        param.put("d35", total_d35);
        param.put("d36", total_d36);
        param.put("d36a", total_d36a);
        param.put("d38", total_d38);
        param.put("d39", total_d39);
        param.put("d40", total_d40);
        param.put("d41", total_d41);
        param.put("d41a", total_d41a);
        param.put("d43", total_d43);
        param.put("d44", total_d44);
        param.put("d45", total_d45);
        param.put("d46", total_d46);
        // Reads the field total_d64. When exibirRelatorio calls this method first, nothing has
        // added to the field yet, so 0 is put here and replaced later. d65 and d66 are local zeros
        // in this method.
        param.put("d64", total_d64);
        param.put("d65", total_d65);
        param.put("d66", total_d66);

        param.put("g10", total_g10);
        param.put("g11", total_g11);
        param.put("g12", total_g12);
        param.put("g13", total_g13);
        param.put("g14", total_g14);
        param.put("g16", total_g16);
        param.put("g17", total_g17);
        param.put("g18", total_g18);
        param.put("g19", total_g19);
        param.put("g20", total_g20);
        param.put("g21", total_g21);
        param.put("g23", total_g23);
        param.put("g24", total_g24);
        param.put("g25", total_g25);
        param.put("g26", total_g26);
        param.put("g28", total_g28);
        param.put("g29", total_g29);
        param.put("g30", total_g30);
        param.put("g31", total_g31);
        param.put("g32", total_g32);
        param.put("g35", total_g35);
        param.put("g36", total_g36);
        param.put("g37", total_g37);
        param.put("g38", total_g38);
        param.put("g39", total_g39);
        param.put("g40", total_g40);
        param.put("g41", total_g41);
        param.put("g41a", total_g41a);
        param.put("g43", total_g43);
        param.put("g44", total_g44);
        param.put("g45", total_g45);
        param.put("g45a", total_g45a);
        param.put("g45b", total_g45b);
        param.put("g47", total_g47);
        param.put("g48", total_g48);
        param.put("g49", total_g49);
        param.put("g51", total_g51);
        param.put("g52", total_g52);
        param.put("g53", total_g53);
        param.put("g54", total_g54);
        param.put("g55", total_g55);
        param.put("g56", total_g56);
        param.put("g57", total_g57);
        param.put("g58", total_g58);
    }

    /**
     * Sums the current year's balancete, accumulated up to the selected month, over all organs. It
     * puts c* and f*. The c64..c67 values put here are zeros meant to be replaced by
     * getBalancoCorrenteSyriria13.
     */
    public void getBalancoSyriria13(Map param) {

        // Same kind of per-call totals as the prior-year loader, but for the current exercise.
        // c65..c67 stay 0 here because no branch below adds to them.
        double total_c10 = 0;
        double total_c11 = 0;
        double total_c12 = 0;
        double total_c14 = 0;
        double total_c15 = 0;
        double total_c16 = 0;
        double total_c17 = 0;
        double total_c19 = 0;
        double total_c20 = 0;
        double total_c21 = 0;
        double total_c23 = 0;
        double total_c24 = 0;
        double total_c25 = 0;
        double total_c26 = 0;
        double total_c27 = 0;
        double total_c29 = 0;
        double total_c30 = 0;
        double total_c31 = 0;
        double total_c32 = 0;
        double total_c33 = 0;
        double total_c34 = 0;
        double total_c35 = 0;
        double total_c36 = 0;
        double total_c38 = 0;
        double total_c39 = 0;
        double total_c40 = 0;
        double total_c43 = 0;
        double total_c44 = 0;
        double total_c45 = 0;
        double total_c46 = 0;
        // This local shadows the field of the same name. The c64 put below is therefore always 0.
        // The value the report shows comes from the field, which getBalancoCorrenteSyriria13 puts
        // later.
        double total_c64 = 0;
        double total_c65 = 0;
        double total_c66 = 0;
        double total_c67 = 0;

        double total_f10 = 0;
        double total_f11 = 0;
        double total_f12 = 0;
        double total_f13 = 0;
        double total_f14 = 0;
        double total_f16 = 0;
        double total_f17 = 0;
        double total_f18 = 0;
        double total_f19 = 0;
        double total_f20 = 0;
        double total_f21 = 0;
        double total_f23 = 0;
        double total_f24 = 0;
        double total_f25 = 0;
        double total_f26 = 0;
        double total_f28 = 0;
        double total_f29 = 0;
        double total_f30 = 0;
        double total_f31 = 0;
        double total_f32 = 0;
        double total_f35 = 0;
        double total_f36 = 0;
        double total_f37 = 0;
        double total_f38 = 0;
        double total_f39 = 0;
        double total_f40 = 0;
        double total_f41 = 0;
        double total_f43 = 0;
        double total_f44 = 0;
        double total_f45 = 0;
        double total_f47 = 0;
        double total_f48 = 0;
        double total_f49 = 0;
        double total_f51 = 0;
        double total_f52 = 0;
        double total_f53 = 0;
        double total_f54 = 0;
        double total_f55 = 0;
        double total_f56 = 0;
        double total_f57 = 0;
        double total_f58 = 0;

        //LOOP PARA PEGAR TODOS OS ORGAOS QUE FORAM SELECIONADOS
        for (String org : orgaos) {

            String sql;
            // Current exercise, selected month. The same three-stage parsing fallback as in the
            // prior-year loader follows.
            sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                    + "where ID_ORGAO = " + org + "\n"
                    + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "and MES_REFERENCIA = " + mes + where_sql;

            Connection c = null;

            try {
                String xml = null;
                try {
                    // One connection per organ, closed in finally by fecharConexao before the
                    // earlier months are fetched through getVector.
                    c = acesso.novaTransacao();
                    ResultSet rs = c.createStatement().executeQuery(sql);
                    rs.next();
                    if (Util.extrairStr(rs.getString(1)).equals("S")) {
                        //descompactar
                        xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                    } else {
                        xml = new String(rs.getBytes(2));
                    }
                    rs.getStatement().close();
                    try {
                        XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                        ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                        balancete__ = (BalanceteContabilGeral_) x.fromXML(xml);
                    } catch (Exception ex) {
                        XStream x = new XStream();
                        ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                        if (xml == null) {
                            Util.mensagemErro("O XML do mes " + mes + " não foi armazenado");
                            return;
                        } else {
                            balancete__ = (BalanceteContabilGeral_) x.fromXML(xml);
                        }
                    }
                } catch (Exception ex) {
                    XStream x = new XStream(new XppDriver());
                    ExportarContasContabeis.prepararXStream(x, null, 0);
                    balancete__ = (BalanceteContabilGeral_) x.fromXML(xml);
                }
            } finally {
                System.gc();
                fecharConexao(c);
            }

            /* AQUI APURO SALDO ATE MES SELECIONADO */
            if (mes != 1) {
                // The array is sized to mes, and slot mes - 1 holds the month just read. For mes =
                // 12 the loop below fetches months 1 to 11.
                BalanceteContabilGeral_[] meses = new BalanceteContabilGeral_[mes];
                meses[mes - 1] = balancete__;
                BalanceteContabilGeral_ balancete;
                for (int m = 1; m < mes; m++) {
                    sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO where \n"
                            + "ARMAZENADO = 'S'\n"
                            + "and ID_ORGAO = " + org + "\n"
                            + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                            + "and MES_REFERENCIA = " + m + where_sql;
                    Vector<Object[]> v = acesso.getVector(sql);
                    // A missing month shows a message and stops loading. The slots still null then
                    // make ok false below, and this organ is skipped.
                    if (v.isEmpty()) {
                        Util.mensagemErro("O XML do mes " + m + " do orgao " + org + " não foi armazenado");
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
                    // Earlier months use the ExportarContasContabeis configuration with 0, the
                    // same as the third fallback above.
                    XStream xstream = new XStream();
                    ExportarContasContabeis.prepararXStream(xstream, null, 0);
                    balancete = (BalanceteContabilGeral_) xstream.fromXML(xml);
                    meses[m - 1] = balancete;
                }

                /* verifica se possui todos os balancetes */
                boolean ok = true;
                for (BalanceteContabilGeral_ balancete_ : meses) {

                    if (balancete_ == null) {
                        ok = false;
                        break;
                    }
                }

                // When a month is missing, this organ is skipped.
                if (ok) {
                    balancete = ArquivoAnteriorAcumulado.getAcumulado(meses, 1, mes);
                    contasContabeis = balancete.getMovimentoContabil();
                } else {
                    continue;
                }
            } else {
                // With mes = 1 the month-1 document alone is summed.
                contasContabeis = balancete__.getMovimentoContabil();
            }

            //GRANDE LOOP PRINCIPAL
            for (MovimentoMensal_ mm : contasContabeis) {
                // Filter: a positive opening or closing balance, with the closing balance as the
                // amount added. Unlike the prior-year loader, the entries summed here are the
                // accumulated ones when mes is above 1.
                if ((mm.getMovimentoContabil().getSaldoInicialDbl() > 0) || (mm.getMovimentoContabil().getSaldoFinalDbl() > 0)) {
                    String conta = mm.getCodigoContabil().getContaContabil();

                    double valor = mm.getMovimentoContabil().getSaldoFinalDbl();

                    // The chain stops at the first matching prefix. All prefixes have nine digits
                    // and differ, so a code matches at most one of them, and the order of the
                    // branches does not change the sums.
                    if (conta.startsWith("411000000")) {
                        total_c10 += valor;
                    } else if (conta.startsWith("411920000")) {
                        total_c10 -= valor;
                    } else if (conta.startsWith("412000000")) {
                        total_c11 += valor;
                    } else if (conta.startsWith("413000000")) {
                        total_c12 += valor;
                    } else if (conta.startsWith("421000000")) {
                        total_c14 += valor;
                    } else if (conta.startsWith("421120000")) {
                        total_c14 -= valor;
                    } else if (conta.startsWith("422000000")) {
                        total_c15 += valor;
                    } else if (conta.startsWith("423000000")) {
                        total_c16 += valor;
                    } else if (conta.startsWith("424000000")) {
                        total_c17 += valor;
                    } else if (conta.startsWith("431000000")) {
                        total_c19 += valor;
                    } else if (conta.startsWith("432000000")) {
                        total_c20 += valor;
                    } else if (conta.startsWith("433000000")) {
                        total_c21 += valor;
                    } else if (conta.startsWith("441000000")) {
                        total_c23 += valor;
                    } else if (conta.startsWith("442000000")) {
                        total_c24 += valor;
                    } else if (conta.startsWith("444000000")) {
                        total_c25 += valor;
                    } else if (conta.startsWith("445000000")) {
                        total_c26 += valor;
                    } else if ((conta.startsWith("443000000")) || (conta.startsWith("449000000"))) {
                        total_c27 += valor;
                    } else if (conta.startsWith("451000000")) {
                        total_c29 += valor;
                    } else if ((conta.startsWith("451120000")) || (conta.startsWith("451220000")) || (conta.startsWith("451320000"))) {
                        total_c29 -= valor;
                    } else if (conta.startsWith("452000000")) {
                        total_c30 += valor;
                    } else if (conta.startsWith("453000000")) {
                        total_c31 += valor;
                    } else if (conta.startsWith("454000000")) {
                        total_c32 += valor;
                    } else if (conta.startsWith("455000000")) {
                        total_c33 += valor;
                    } else if (conta.startsWith("456000000")) {
                        total_c34 += valor;
                    } else if (conta.startsWith("457000000")) {
                        total_c35 += valor;
                    } else if (conta.startsWith("458000000")) {
                        total_c36 += valor;
                    } else if (conta.startsWith("461000000")) {
                        total_c38 += valor;
                    } else if (conta.startsWith("462000000")) {
                        total_c39 += valor;
                    } else if (conta.startsWith("463000000")) {
                        total_c40 += valor;
                    } else if (conta.startsWith("491000000")) {
                        total_c43 += valor;
                    } else if (conta.startsWith("492000000")) {
                        total_c44 += valor;
                    } else if (conta.startsWith("497000000")) {
                        total_c45 += valor;
                    } else if (conta.startsWith("499000000")) {
                        total_c46 += valor;
                    } else if ((conta.startsWith("499120000")) || (conta.startsWith("499420000")) || (conta.startsWith("499920000"))) {
                        total_c46 -= valor;
                    } else if (conta.startsWith("311000000")) {
                        total_f10 += valor;
                    } else if (conta.startsWith("312000000")) {
                        total_f11 += valor;
                    } else if ((conta.startsWith("312120000")) || (conta.startsWith("312220000")) || (conta.startsWith("312920000"))) {
                        total_f11 -= valor;
                    } else if (conta.startsWith("313000000")) {
                        total_f12 += valor;
                    } else if (conta.startsWith("318000000")) {
                        total_f13 += valor;
                    } else if (conta.startsWith("319000000")) {
                        total_f14 += valor;
                    } else if (conta.startsWith("321000000")) {
                        total_f16 += valor;
                    } else if (conta.startsWith("322000000")) {
                        total_f17 += valor;
                    } else if (conta.startsWith("323000000")) {
                        total_f18 += valor;
                    } else if (conta.startsWith("324000000")) {
                        total_f19 += valor;
                    } else if (conta.startsWith("325000000")) {
                        total_f20 += valor;
                    } else if (conta.startsWith("329000000")) {
                        total_f21 += valor;
                    } else if (conta.startsWith("331000000")) {
                        total_f23 += valor;
                    } else if (conta.startsWith("332000000")) {
                        // f24 deducts 332320000 from 332000000. Example: 300 and 30 give f24 =
                        // 270.
                        total_f24 += valor;
                    } else if (conta.startsWith("332320000")) {
                        total_f24 -= valor;
                    } else if (conta.startsWith("333000000")) {
                        total_f25 += valor;
                    } else if (conta.startsWith("338000000")) {
                        total_f26 += valor;
                    } else if (conta.startsWith("341000000")) {
                        total_f28 += valor;
                    } else if (conta.startsWith("342000000")) {
                        total_f29 += valor;
                    } else if (conta.startsWith("343000000")) {
                        total_f30 += valor;
                    } else if (conta.startsWith("344000000")) {
                        total_f31 += valor;
                    } else if (conta.startsWith("349000000")) {
                        total_f32 += valor;
                    } else if (conta.startsWith("351000000")) {
                        total_f35 += valor;
                    } else if ((conta.startsWith("351120000")) || (conta.startsWith("351220000")) || (conta.startsWith("351320000"))) {
                        total_f35 -= valor;
                    } else if (conta.startsWith("352000000")) {
                        total_f36 += valor;
                    } else if (conta.startsWith("353000000")) {
                        total_f37 += valor;
                    } else if (conta.startsWith("354000000")) {
                        total_f38 += valor;
                    } else if (conta.startsWith("355000000")) {
                        total_f39 += valor;
                    } else if (conta.startsWith("356000000")) {
                        total_f40 += valor;
                    } else if (conta.startsWith("357000000")) {
                        total_f41 += valor;
                    } else if (conta.startsWith("361000000")) {
                        total_f43 += valor;

                    } else if (conta.startsWith("362000000")) {
                        total_f44 += valor;
                    } else if (conta.startsWith("363000000")) {
                        total_f45 += valor;
                    } else if (conta.startsWith("371000000")) {
                        total_f47 += valor;
                    } else if (conta.startsWith("372000000")) {
                        total_f48 += valor;
                    } else if (conta.startsWith("378000000")) {
                        total_f49 += valor;
                    } else if (conta.startsWith("391000000")) {
                        total_f51 += valor;
                    } else if (conta.startsWith("392000000")) {
                        total_f52 += valor;
                    } else if (conta.startsWith("394000000")) {
                        total_f53 += valor;
                    } else if (conta.startsWith("395000000")) {
                        total_f54 += valor;
                    } else if (conta.startsWith("396000000")) {
                        total_f55 += valor;
                    } else if (conta.startsWith("397000000")) {
                        total_f56 += valor;
                    } else if (conta.startsWith("398000000")) {
                        total_f57 += valor;
                    } else if (conta.startsWith("399000000")) {
                        total_f58 += valor;

                    }

                }

            }
        }

        // An organ skipped for a missing month simply contributes nothing to these keys. No
        // message beyond the one shown during fetching marks the gap in the report.
        param.put("c10", total_c10);
        param.put("c11", total_c11);
        param.put("c12", total_c12);
        param.put("c14", total_c14);
        param.put("c15", total_c15);
        param.put("c16", total_c16);
        param.put("c17", total_c17);
        param.put("c19", total_c19);
        param.put("c20", total_c20);
        param.put("c21", total_c21);
        param.put("c23", total_c23);
        param.put("c24", total_c24);
        param.put("c25", total_c25);
        param.put("c26", total_c26);
        param.put("c27", total_c27);
        param.put("c29", total_c29);
        param.put("c30", total_c30);
        param.put("c31", total_c31);
        param.put("c32", total_c32);
        param.put("c33", total_c33);
        param.put("c34", total_c34);
        param.put("c35", total_c35);
        param.put("c36", total_c36);
        param.put("c38", total_c38);
        param.put("c39", total_c39);
        param.put("c40", total_c40);
        param.put("c43", total_c43);
        param.put("c44", total_c44);
        param.put("c45", total_c45);
        param.put("c46", total_c46);
        param.put("c64", total_c64);
        param.put("c65", total_c65);
        param.put("c66", total_c66);
        param.put("c67", total_c67);

        // The f keys mirror the f totals one to one and are put even when 0.
        param.put("f10", total_f10);
        param.put("f11", total_f11);
        param.put("f12", total_f12);
        param.put("f13", total_f13);
        param.put("f14", total_f14);
        param.put("f16", total_f16);
        param.put("f17", total_f17);
        param.put("f18", total_f18);
        param.put("f19", total_f19);
        param.put("f20", total_f20);
        param.put("f21", total_f21);
        param.put("f23", total_f23);
        param.put("f24", total_f24);
        param.put("f25", total_f25);
        param.put("f26", total_f26);
        param.put("f28", total_f28);
        param.put("f29", total_f29);
        param.put("f30", total_f30);
        param.put("f31", total_f31);
        param.put("f32", total_f32);
        param.put("f35", total_f35);
        param.put("f36", total_f36);
        param.put("f37", total_f37);
        param.put("f38", total_f38);
        param.put("f39", total_f39);
        param.put("f40", total_f40);
        param.put("f41", total_f41);
        param.put("f43", total_f43);
        param.put("f44", total_f44);
        param.put("f45", total_f45);
        param.put("f47", total_f47);
        param.put("f48", total_f48);
        param.put("f49", total_f49);
        param.put("f51", total_f51);
        param.put("f52", total_f52);
        param.put("f53", total_f53);
        param.put("f54", total_f54);
        param.put("f55", total_f55);
        param.put("f56", total_f56);
        param.put("f57", total_f57);
        param.put("f58", total_f58);
    }

    /**
     * Reads only the month-1 document of the current year and sums opening balances instead of
     * closing ones. It writes the same d* and g* keys as getBalancoSyriria13ExercicioAnterior.
     */
    public void getBalancoSyririaJaneiro(Map param) {

        // exibirRelatorio does not call this method. Its totals restart at 0 on each call.
        double total_d10 = 0;
        double total_d11 = 0;
        double total_d12 = 0;
        double total_d14 = 0;
        double total_d15 = 0;
        double total_d16 = 0;
        double total_d17 = 0;
        double total_d19 = 0;
        double total_d20 = 0;
        double total_d21 = 0;
        double total_d23 = 0;
        double total_d24 = 0;
        double total_d25 = 0;
        double total_d26 = 0;
        double total_d27 = 0;
        double total_d29 = 0;
        double total_d30 = 0;
        double total_d31 = 0;
        double total_d32 = 0;
        double total_d33 = 0;
        double total_d34 = 0;
        double total_d35 = 0;
        double total_d36 = 0;
        double total_d36a = 0;
        double total_d38 = 0;
        double total_d39 = 0;
        double total_d40 = 0;
        double total_d41 = 0;
        double total_d41a = 0;
        double total_d43 = 0;
        double total_d44 = 0;
        double total_d45 = 0;
        double total_d46 = 0;

        double total_d65 = 0;
        double total_d66 = 0;

        double total_g10 = 0;
        double total_g11 = 0;
        double total_g12 = 0;
        double total_g13 = 0;
        double total_g14 = 0;
        double total_g16 = 0;
        double total_g17 = 0;
        double total_g18 = 0;
        double total_g19 = 0;
        double total_g20 = 0;
        double total_g21 = 0;
        double total_g23 = 0;
        double total_g24 = 0;
        double total_g25 = 0;
        double total_g26 = 0;
        double total_g28 = 0;
        double total_g29 = 0;
        double total_g30 = 0;
        double total_g31 = 0;
        double total_g32 = 0;
        double total_g35 = 0;
        double total_g36 = 0;
        double total_g37 = 0;
        double total_g38 = 0;
        double total_g39 = 0;
        double total_g40 = 0;
        double total_g41 = 0;
        double total_g41a = 0;
        double total_g43 = 0;
        double total_g44 = 0;
        double total_g45 = 0;
        double total_g45a = 0;
        double total_g45b = 0;
        double total_g47 = 0;
        double total_g48 = 0;
        double total_g49 = 0;
        double total_g51 = 0;
        double total_g52 = 0;
        double total_g53 = 0;
        double total_g54 = 0;
        double total_g55 = 0;
        double total_g56 = 0;
        double total_g57 = 0;
        double total_g58 = 0;
        //LOOP PARA PEGAR TODOS OS ORGAOS QUE FORAM SELECIONADOS
        for (String org : orgaos) {

            String sql;

            // Always month 1 of the current exercise, with the contábil filter. No earlier months
            // are read, so there is no accumulation branch.
            sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                    + "where ID_ORGAO = " + org + "\n"
                    + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "and MES_REFERENCIA = 1" + where_sql;

            Connection c = null;

            try {
                String xml = null;
                try {
                    // Same three-stage parsing as the other contábil loaders. A failed read
                    // reaches the outer catch with xml null.
                    c = acesso.novaTransacao();
                    ResultSet rs = c.createStatement().executeQuery(sql);
                    rs.next();
                    if (Util.extrairStr(rs.getString(1)).equals("S")) {
                        //descompactar
                        xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                    } else {
                        xml = new String(rs.getBytes(2));
                    }
                    rs.getStatement().close();
                    try {
                        XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                        ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                        balancete__ = (BalanceteContabilGeral_) x.fromXML(xml);
                    } catch (Exception ex) {
                        XStream x = new XStream();
                        ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                        if (xml == null) {
                            Util.mensagemErro("O XML do mes 1 não foi armazenado");
                            return;
                        } else {
                            balancete__ = (BalanceteContabilGeral_) x.fromXML(xml);
                        }
                    }
                } catch (Exception ex) {
                    XStream x = new XStream(new XppDriver());
                    ExportarContasContabeis.prepararXStream(x, null, 0);
                    balancete__ = (BalanceteContabilGeral_) x.fromXML(xml);
                }
            } finally {
                // This method closes the connection inline and logs a close failure at SEVERE
                // through java.util.logging, where fecharConexao prints it instead.
                if (c != null) {
                    try {
                        c.close();
                    } catch (SQLException ex) {
                        java.util.logging.Logger.getLogger(RptSyririaVariacaoConsolidado.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
                    }
                }
                System.gc();
            }

            //GRANDE LOOP PRINCIPAL
            int i = 0;
            // Only entries with a positive opening balance count, and the opening balance is the
            // amount summed. Closing balances play no part here.
            for (MovimentoMensal_ mm : balancete__.getMovimentoContabil()) {
                if (mm.getMovimentoContabil().getSaldoInicialDbl() > 0) {
                    String conta = mm.getCodigoContabil().getContaContabil();
                    double valor = mm.getMovimentoContabil().getSaldoInicialDbl();
                    if (conta.startsWith("411000000")) {
                        total_d10 += valor;
                    }
                    // 411920000 is deducted from d10 here, as the current-year loader does for
                    // c10. The prior-year loader makes no such deduction.
                    if (conta.startsWith("411920000")) {
                        total_d10 -= valor;
                    }
                    if (conta.startsWith("412000000")) {
                        total_d11 += valor;
                    }

                    if (conta.startsWith("413000000")) {
                        total_d12 += valor;
                    }
                    if (conta.startsWith("421000000")) {
                        total_d14 += valor;
                    }

                    if (conta.startsWith("421120000")) {
                        total_d14 -= valor;
                    }
                    if (conta.startsWith("422000000")) {
                        total_d15 += valor;
                    }
                    if (conta.startsWith("423000000")) {
                        total_d16 += valor;
                    }
                    if (conta.startsWith("424000000")) {
                        total_d17 += valor;
                    }
                    if (conta.startsWith("431000000")) {
                        total_d19 += valor;
                    }
                    if (conta.startsWith("432000000")) {
                        total_d20 += valor;
                    }
                    if (conta.startsWith("433000000")) {
                        total_d21 += valor;
                    }
                    if (conta.startsWith("441000000")) {
                        total_d23 += valor;
                    }
                    if (conta.startsWith("442000000")) {
                        total_d24 += valor;
                    }
                    if (conta.startsWith("444000000")) {
                        total_d25 += valor;
                    }
                    if (conta.startsWith("445000000")) {
                        total_d26 += valor;
                    }
                    if ((conta.startsWith("443000000")) || (conta.startsWith("449000000"))) {
                        total_d27 += valor;
                    }
                    if (conta.startsWith("451000000")) {
                        total_d29 += valor;
                    }
                    if (conta.startsWith("452000000")) {
                        total_d30 += valor;
                    }
                    if (conta.startsWith("453000000")) {
                        total_d31 += valor;
                    }
                    if (conta.startsWith("454000000")) {
                        total_d32 += valor;
                    }
                    if (conta.startsWith("455000000")) {
                        total_d33 += valor;
                    }
                    if (conta.startsWith("456000000")) {
                        total_d34 += valor;
                    }
                    if (conta.startsWith("457000000")) {
                        total_d35 += valor;
                    }
                    if (conta.startsWith("458000000")) {
                        total_d36 += valor;
                    }
                    // 459000000 and 465000000 are summed here without the year condition the
                    // prior-year loader applies.
                    if (conta.startsWith("459000000")) {
                        total_d36a += valor;
                    }
                    if (conta.startsWith("461000000")) {
                        total_d38 += valor;
                    }
                    if (conta.startsWith("462000000")) {
                        total_d39 += valor;
                    }
                    if (conta.startsWith("463000000")) {
                        total_d40 += valor;
                    }
                    if (conta.startsWith("464000000")) {
                        total_d41 += valor;
                    }
                    if (conta.startsWith("465000000")) {
                        total_d41a += valor;
                    }
                    if (conta.startsWith("491000000")) {
                        total_d43 += valor;
                    }
                    if (conta.startsWith("492000000")) {
                        total_d44 += valor;
                    }
                    if (conta.startsWith("497000000")) {
                        total_d45 += valor;
                    }
                    if (conta.startsWith("499000000")) {
                        total_d46 += valor;
                    }
                    if (conta.startsWith("311000000")) {
                        total_g10 += valor;
                    }
                    if (conta.startsWith("312000000")) {
                        total_g11 += valor;
                    }
                    if (conta.startsWith("313000000")) {
                        total_g12 += valor;
                    }
                    if (conta.startsWith("318000000")) {
                        total_g13 += valor;
                    }
                    if (conta.startsWith("319000000")) {
                        total_g14 += valor;
                    }
                    if (conta.startsWith("321000000")) {
                        total_g16 += valor;
                    }
                    if (conta.startsWith("322000000")) {
                        total_g17 += valor;
                    }
                    if (conta.startsWith("323000000")) {
                        total_g18 += valor;
                    }
                    if (conta.startsWith("324000000")) {
                        total_g19 += valor;
                    }
                    if (conta.startsWith("325000000")) {
                        total_g20 += valor;
                    }
                    if (conta.startsWith("329000000")) {
                        total_g21 += valor;
                    }
                    if (conta.startsWith("331000000")) {
                        total_g23 += valor;
                    }
                    if (conta.startsWith("332000000")) {
                        total_g24 += valor;
                    }
                    if (conta.startsWith("333000000")) {
                        total_g25 += valor;
                    }
                    if (conta.startsWith("338000000")) {
                        total_g26 += valor;
                    }
                    if (conta.startsWith("341000000")) {
                        total_g28 += valor;
                    }
                    if (conta.startsWith("342000000")) {
                        total_g29 += valor;
                    }
                    if (conta.startsWith("343000000")) {
                        total_g30 += valor;
                    }
                    if (conta.startsWith("344000000")) {
                        total_g31 += valor;
                    }
                    if (conta.startsWith("349000000")) {
                        total_g32 += valor;
                    }
                    if (conta.startsWith("351000000")) {
                        total_g35 += valor;
                    }
                    if (conta.startsWith("352000000")) {
                        total_g36 += valor;
                    }
                    if (conta.startsWith("353000000")) {
                        total_g37 += valor;
                    }
                    if (conta.startsWith("354000000")) {
                        total_g38 += valor;
                    }
                    if (conta.startsWith("355000000")) {
                        total_g39 += valor;
                    }
                    if (conta.startsWith("356000000")) {
                        total_g40 += valor;
                    }
                    if (conta.startsWith("357000000")) {
                        total_g41 += valor;
                    }
                    if (conta.startsWith("359000000")) {
                        total_g41a += valor;
                    }
                    if (conta.startsWith("361000000")) {
                        total_g43 += valor;
                    }
                    if (conta.startsWith("362000000")) {
                        total_g44 += valor;
                    }
                    if (conta.startsWith("363000000")) {
                        total_g45 += valor;
                    }
                    if (conta.startsWith("364000000")) {
                        total_g45a += valor;
                    }
                    if (conta.startsWith("365000000")) {
                        total_g45b += valor;
                    }
                    if (conta.startsWith("371000000")) {
                        total_g47 += valor;
                    }
                    if (conta.startsWith("372000000")) {
                        total_g48 += valor;
                    }
                    if (conta.startsWith("380000000")) {
                        total_g49 += valor;
                    }
                    if (conta.startsWith("391000000")) {
                        total_g51 += valor;
                    }
                    if (conta.startsWith("392000000")) {
                        total_g52 += valor;
                    }
                    if (conta.startsWith("394000000")) {
                        total_g53 += valor;
                    }
                    if (conta.startsWith("395000000")) {
                        total_g54 += valor;
                    }
                    if (conta.startsWith("396000000")) {
                        total_g55 += valor;
                    }
                    if (conta.startsWith("397000000")) {
                        total_g56 += valor;
                    }
                    if (conta.startsWith("398000000")) {
                        total_g57 += valor;
                    }
                    if (conta.startsWith("399000000")) {
                        total_g58 += valor;
                    }

                }

            }
        }

        param.put("d10", total_d10);
        param.put("d11", total_d11);
        param.put("d12", total_d12);
        param.put("d14", total_d14);
        param.put("d15", total_d15);
        param.put("d16", total_d16);
        param.put("d17", total_d17);
        param.put("d19", total_d19);
        param.put("d20", total_d20);
        param.put("d21", total_d21);
        param.put("d23", total_d23);
        param.put("d24", total_d24);
        param.put("d25", total_d25);
        param.put("d26", total_d26);
        param.put("d27", total_d27);
        param.put("d29", total_d29);
        param.put("d30", total_d30);
        param.put("d31", total_d31);
        param.put("d32", total_d32);
        param.put("d33", total_d33);
        param.put("d34", total_d34);
        param.put("d35", total_d35);
        param.put("d36", total_d36);
        param.put("d36a", total_d36a);
        param.put("d38", total_d38);
        param.put("d39", total_d39);
        param.put("d40", total_d40);
        param.put("d41", total_d41);
        param.put("d41a", total_d41a);
        param.put("d43", total_d43);
        param.put("d44", total_d44);
        param.put("d45", total_d45);
        param.put("d46", total_d46);
        // d64 comes from the field, so it includes whatever the corrente loaders have added before
        // this call.
        param.put("d64", total_d64);
        param.put("d65", total_d65);
        param.put("d66", total_d66);

        param.put("g10", total_g10);
        param.put("g11", total_g11);
        param.put("g12", total_g12);
        param.put("g13", total_g13);
        param.put("g14", total_g14);
        param.put("g16", total_g16);
        param.put("g17", total_g17);
        param.put("g18", total_g18);
        param.put("g19", total_g19);
        param.put("g20", total_g20);
        param.put("g21", total_g21);
        param.put("g23", total_g23);
        param.put("g24", total_g24);
        param.put("g25", total_g25);
        param.put("g26", total_g26);
        param.put("g28", total_g28);
        param.put("g29", total_g29);
        param.put("g30", total_g30);
        param.put("g31", total_g31);
        param.put("g32", total_g32);
        param.put("g35", total_g35);
        param.put("g36", total_g36);
        param.put("g37", total_g37);
        param.put("g38", total_g38);
        param.put("g39", total_g39);
        param.put("g40", total_g40);
        param.put("g41", total_g41);
        param.put("g41a", total_g41a);
        param.put("g43", total_g43);
        param.put("g44", total_g44);
        param.put("g45", total_g45);
        param.put("g45a", total_g45a);
        param.put("g45b", total_g45b);
        param.put("g47", total_g47);
        param.put("g48", total_g48);
        param.put("g49", total_g49);
        param.put("g51", total_g51);
        param.put("g52", total_g52);
        param.put("g53", total_g53);
        param.put("g54", total_g54);
        param.put("g55", total_g55);
        param.put("g56", total_g56);
        param.put("g57", total_g57);
        param.put("g58", total_g58);
    }

    /**
     * Sums the current-year corrente documents into c64..c67, and adds each organ's month-12
     * empenho amounts into c64 through getBalancoCorrenteSyriria12. c65..c67 are local to each
     * call while c64 is the field. A missing earlier month ends the whole method without any put.
     */
    public void getBalancoCorrenteSyriria13(Map param) {

        String sql;

        double total_c65 = 0;
        double total_c66 = 0;
        double total_c67 = 0;

        for (String org : orgaos) {

            // Corrente document for the selected month of the current exercise.
            sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                    + "where ID_ORGAO = " + org + "\n"
                    + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "and MES_REFERENCIA = " + mes + where_sql_corrente;

            Connection c = null;
            try {
                String xml = null;
                try {
                    c = acesso.novaTransacao();
                    ResultSet rs = c.createStatement().executeQuery(sql);
                    rs.next();
                    if (Util.extrairStr(rs.getString(1)).equals("S")) {
                        xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                    } else {
                        xml = new String(rs.getBytes(2));
                    }
                    rs.getStatement().close();
                    // There are only two parsing attempts here: the replacer-configured XppDriver,
                    // then a plain XppDriver in the catch. ExportarContasCorrentes configures
                    // both.
                    XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                    ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                    balancete_corrente = (DetalheMovimentoMensal_) x.fromXML(xml);
                } catch (Exception ex) {
                    // This catch also handles a failed query or decompression. When xml was never
                    // set, a message is shown and the whole method returns, so later organs, their
                    // month-12 calls and all four puts are skipped.
                    XStream x = new XStream(new XppDriver());
                    ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                    if (xml == null) {
                        Util.mensagemErro("O XML do mes " + mes + " não foi armazenado");
                        return;
                    }
                    balancete_corrente = (DetalheMovimentoMensal_) x.fromXML(xml);
                }
            } finally {
                System.gc();
                fecharConexao(c);
            }

            /* AQUI APURO SALDO ATE MES SELECIONADO */
            if (this.mes != 1) {
                // Example with mes = 4. Slot 3 holds month 4, and the loop loads months 1 to 3
                // into slots 0 to 2, each filtered by the corrente suffix and ARMAZENADO = 'S'.
                DetalheMovimentoMensal_[] meses = new DetalheMovimentoMensal_[mes];
                meses[mes - 1] = balancete_corrente;
                DetalheMovimentoMensal_ balancete;
                for (int m = 1; m < mes; m++) {
                    sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO \n"
                            + "where ARMAZENADO = 'S'\n"
                            + "and ID_ORGAO = " + org + "\n"
                            + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                            + "and MES_REFERENCIA = " + m + where_sql_corrente;
                    Vector<Object[]> v = acesso.getVector(sql);
                    // Here a missing month breaks out of the loop. The null-slot check below then
                    // ends the whole method, not just this organ.
                    if (v.isEmpty()) {
                        Util.mensagemErro("O XML do mes " + m + " do orgao " + org + " não foi armazenado");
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
                    ExportarContasCorrentes.prepararXStream(xstream, null, Global.exercicio);
                    balancete = (DetalheMovimentoMensal_) xstream.fromXML(xml);
                    meses[m - 1] = balancete;
                }

                /* verifica se possui todos os balancetes, caso contrário não 
             exibe o relatório   */
                boolean ok = true;
                for (DetalheMovimentoMensal_ balancete_ : meses) {
                    if (balancete_ == null) {

                        ok = false;
                        break;
                    }
                }
                // Returning here leaves the whole method. The remaining organs are skipped, and
                // c64..c67 are not put, so the report keeps the zeros that getBalancoSyriria13 put
                // earlier.
                if (!ok) {
                    return;
                }

                // Months 1 through mes are combined into one corrente document, and its entries
                // are then summed.
                balancete = ArquivoAnteriorAcumulado.getAcumulado(meses, 1, mes);
                contasCorrentes = balancete.getContasCorrentes();
            } else {
                contasCorrentes = balancete_corrente.getContasCorrentes();
            }
            //GRANDE LOOP PRINCIPAL 
            for (ContaCorrente mm : contasCorrentes) {
                // Corrente entries count only when their opening balance is positive, yet the
                // closing balance is the amount added.
                if (mm.getMovimentoContabil().getSaldoInicialDbl() > 0) {
                    String conta = mm.getCodigoContabil().getContaContabil();
                    double valor = mm.getMovimentoContabil().getSaldoFinalDbl();
                    if (mm instanceof DotacaoUtilizada_) {
                        DotacaoUtilizada_ dt = (DotacaoUtilizada_) mm;
                        // The test looks at the second character of the classification
                        // (substring(1, 2)). Example: "3490" has '4' there and can feed c64, while
                        // "3390" has '3' and is ignored. A classification shorter than two
                        // characters throws StringIndexOutOfBoundsException.
                        if (dt.getClassificacaoDespesa().substring(1, 2).equals("4") || dt.getClassificacaoDespesa().substring(1, 2).equals("5")) {
                            if (conta.startsWith("622130200") || conta.startsWith("622130300") || conta.startsWith("622130400")) {
                                // This adds into the field, not a local. The same field also
                                // receives this organ's month-12 empenho amounts from
                                // getBalancoCorrenteSyriria12.
                                total_c64 += valor;
                            }
                        }
                        // A '6' in the same position sends the same three account prefixes to c65
                        // instead.
                        if (dt.getClassificacaoDespesa().substring(1, 2).equals("6")) {
                            if (conta.startsWith("622130200") || conta.startsWith("622130300") || conta.startsWith("622130400")) {
                                total_c65 += valor;
                            }
                        }
                    }
                    // Revenue forecast entries are split on the first two characters of their
                    // economic classification. "21" goes to c66 and "22" or "23" goes to c67, only
                    // for accounts under 621200000.
                    if (mm instanceof PrevisaoReceitaOrcamentaria_) {
                        PrevisaoReceitaOrcamentaria_ pr = (PrevisaoReceitaOrcamentaria_) mm;
                        if (pr.getClassificacaoEconomicaReceita().startsWith("21")) {
                            if (conta.startsWith("621200000")) {
                                total_c66 += valor;
                            }
                        }
                        if (pr.getClassificacaoEconomicaReceita().startsWith("22") || pr.getClassificacaoEconomicaReceita().startsWith("23")) {
                            if (conta.startsWith("621200000")) {
                                total_c67 += valor;
                            }
                        }
                    }
                    // Whatever the entry type, any account under 362000000 or 462000000 reduces
                    // c67. Example: forecasts of 1000 in c67 and a 362000000 entry closing at 150
                    // give c67 = 850.
                    if (conta.startsWith("362000000") || conta.startsWith("462000000")) {
                        total_c67 -= valor;
                    }
                }
            }
            /* CHAMA MÉTODO para pegar o saldo final
        * de mes 12
             */
            this.getBalancoCorrenteSyriria12(param, org);

        }
        // total_c64 here includes, for every organ, both the dotação amounts from the loop above
        // and the empenho amounts added by the per-organ getBalancoCorrenteSyriria12 call.
        param.put("c64", total_c64);
        param.put("c65", total_c65);
        param.put("c66", total_c66);
        param.put("c67", total_c67);

    }

    /**
     * Month-1 variant of the corrente loaders that writes d64..d67 from the current exercise.
     * exibirRelatorio does not call it. Like the prior-year corrente loader, it adds into the
     * field total_d64.
     */
    public void getBalancoCorrenteSyririaJaneiro(Map param) {

        String sql;

        double total_d65 = 0;
        double total_d66 = 0;
        double total_d67 = 0;

        for (String org : orgaos) {

            sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                    + "where ID_ORGAO = " + org + "\n"
                    + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "and MES_REFERENCIA = 1" + where_sql_corrente;

            Connection c = null;
            try {
                String xml = null;
                try {
                    c = acesso.novaTransacao();
                    ResultSet rs = c.createStatement().executeQuery(sql);
                    rs.next();
                    if (Util.extrairStr(rs.getString(1)).equals("S")) {
                        xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                    } else {
                        xml = new String(rs.getBytes(2));
                    }
                    rs.getStatement().close();
                    XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                    ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                    balancete_corrente = (DetalheMovimentoMensal_) x.fromXML(xml);
                } catch (Exception ex) {
                    XStream x = new XStream(new XppDriver());
                    ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                    if (xml == null) {
                        Util.mensagemErro("O XML do mes 1 não foi armazenado");
                        return;
                    }
                    balancete_corrente = (DetalheMovimentoMensal_) x.fromXML(xml);
                }
            } finally {
                System.gc();
                fecharConexao(c);
            }

            // A one-slot array holds the month-1 document. The loop below is bounded by m < 1 and
            // never runs, so only this slot is checked and accumulated.
            DetalheMovimentoMensal_[] meses = new DetalheMovimentoMensal_[1];
            meses[0] = balancete_corrente;
            DetalheMovimentoMensal_ balancete;
            for (int m = 1; m < 1; m++) {
                sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO \n"
                        + "where ARMAZENADO = 'S'\n"
                        + "and ID_ORGAO = " + org + "\n"
                        + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                        + "and MES_REFERENCIA = " + m + where_sql;
                Vector<Object[]> v = acesso.getVector(sql);
                if (v.isEmpty()) {
                    Util.mensagemErro("O XML do mes " + m + " do orgao " + org + " não foi armazenado");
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
                ExportarContasCorrentes.prepararXStream(xstream, null, Global.exercicio);
                balancete = (DetalheMovimentoMensal_) xstream.fromXML(xml);
                meses[m - 1] = balancete;
            }

            /* verifica se possui todos os balancetes, caso contrário não 
             exibe o relatório   */
            boolean ok = true;
            for (DetalheMovimentoMensal_ balancete_ : meses) {
                if (balancete_ == null) {
                    ok = false;
                    break;
                }
            }

            if (!ok) {
                return;
            }

            // Even a single month goes through getAcumulado, so the entries come from its result
            // rather than straight from balancete_corrente.
            balancete = ArquivoAnteriorAcumulado.getAcumulado(meses, 1, 1);
            contasCorrentes = balancete.getContasCorrentes();

            //GRANDE LOOP PRINCIPAL 
            int i = 0;
            for (ContaCorrente mm : contasCorrentes) {
                if (mm.getMovimentoContabil().getSaldoInicialDbl() > 0) {
                    String conta = mm.getCodigoContabil().getContaContabil();
                    double valor = mm.getMovimentoContabil().getSaldoFinalDbl();
                    if (mm instanceof DotacaoUtilizada_) {
                        DotacaoUtilizada_ dt = (DotacaoUtilizada_) mm;
                        // Here the despesa classification is tested on its first character with
                        // startsWith, not on the second character as in the other corrente
                        // loaders.
                        if (dt.getClassificacaoDespesa().startsWith("4") || dt.getClassificacaoDespesa().startsWith("5")) {
                            // Besides the three 6221302..4 prefixes, accounts 631200000, 631300000
                            // and 631400000 also feed d64 in this variant.
                            if (conta.startsWith("622130200") || conta.startsWith("622130300") || conta.startsWith("622130400") || conta.startsWith("631200000") || conta.startsWith("631300000") || conta.startsWith("631400000")) {
                                total_d64 += valor;
                            }
                        }
                        if (dt.getClassificacaoDespesa().startsWith("6")) {
                            if (conta.startsWith("622130200") || conta.startsWith("622130300") || conta.startsWith("622130400")) {
                                total_d65 += valor;
                            }
                        }
                    }
                    if (mm instanceof PrevisaoReceitaOrcamentaria_) {
                        PrevisaoReceitaOrcamentaria_ pr = (PrevisaoReceitaOrcamentaria_) mm;
                        if (pr.getClassificacaoEconomicaReceita().startsWith("21")) {
                            if (conta.startsWith("621200000")) {
                                total_d66 += valor;

                            }
                        }
                        if (pr.getClassificacaoEconomicaReceita().startsWith("22") || pr.getClassificacaoEconomicaReceita().startsWith("23")) {
                            if (conta.startsWith("621200000")) {
                                total_d67 += valor;
                            }
                        }
                    }
                    if (conta.startsWith("362000000") || conta.startsWith("462000000")) {
                        total_d67 -= valor;
                    }
                }

            }
        }
        // d64 is the field, so it carries any amounts added by earlier calls on this instance.
        param.put("d64", total_d64);
        param.put("d65", total_d65);
        param.put("d66", total_d66);
        param.put("d67", total_d67);

    }

    /**
     * Prior-year counterpart of getBalancoCorrenteSyriria13. Dotação entries feed d64 and d65, and
     * revenue forecasts feed d66 and d67. For each organ it then adds the prior year's month-12
     * empenho amounts into d64.
     */
    public void getBalancoCorrenteSyriria13AnoAnterior(Map param) {

        String sql;

        // d65..d67 are per call. d64 is the field total_d64, which the month-12 helper called for
        // each organ also feeds.
        double total_d65 = 0;
        double total_d66 = 0;
        double total_d67 = 0;

        for (String org : orgaos) {

            // Prior exercise's corrente document for the selected month. The XStream setup below
            // still passes the current exercise to prepararXStream.
            sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                    + "where ID_ORGAO = " + org + "\n"
                    + "and ID_EXERCICIO = " + (Global.exercicio - 1) + "\n"
                    + "and MES_REFERENCIA = " + mes + where_sql_corrente;

            Connection c = null;
            try {
                String xml = null;
                try {
                    c = acesso.novaTransacao();
                    ResultSet rs = c.createStatement().executeQuery(sql);
                    rs.next();
                    if (Util.extrairStr(rs.getString(1)).equals("S")) {
                        xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                    } else {
                        xml = new String(rs.getBytes(2));
                    }
                    rs.getStatement().close();
                    XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                    ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                    balancete_corrente = (DetalheMovimentoMensal_) x.fromXML(xml);
                } catch (Exception ex) {
                    XStream x = new XStream(new XppDriver());
                    ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                    if (xml == null) {
                        Util.mensagemErro("O XML do mes " + mes + " não foi armazenado");
                        return;
                    }
                    balancete_corrente = (DetalheMovimentoMensal_) x.fromXML(xml);
                }
            } finally {
                System.gc();
                fecharConexao(c);
            }

            /* AQUI APURO SALDO ATE MES SELECIONADO */
            if (this.mes != 1) {
                // Same accumulation as in the current-year corrente loader, but against exercicio
                // - 1, with both the earlier-month queries and the configuration matching the
                // selected-month read.
                DetalheMovimentoMensal_[] meses = new DetalheMovimentoMensal_[mes];
                meses[mes - 1] = balancete_corrente;
                DetalheMovimentoMensal_ balancete;
                for (int m = 1; m < mes; m++) {
                    sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO \n"
                            + "where ARMAZENADO = 'S'\n"
                            + "and ID_ORGAO = " + org + "\n"
                            + "and ID_EXERCICIO = " + (Global.exercicio - 1) + "\n"
                            + "and MES_REFERENCIA = " + m + where_sql_corrente;
                    Vector<Object[]> v = acesso.getVector(sql);
                    if (v.isEmpty()) {
                        Util.mensagemErro("O XML do mes " + m + " do orgao " + org + " não foi armazenado");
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
                    ExportarContasCorrentes.prepararXStream(xstream, null, Global.exercicio);
                    balancete = (DetalheMovimentoMensal_) xstream.fromXML(xml);
                    meses[m - 1] = balancete;
                }

                /* verifica se possui todos os balancetes, caso contrário não 
             exibe o relatório   */
                boolean ok = true;
                for (DetalheMovimentoMensal_ balancete_ : meses) {
                    if (balancete_ == null) {
                        ok = false;
                        break;
                    }
                }

                // Returning ends the method. d64..d66 keep the values put by
                // getBalancoSyriria13ExercicioAnterior, d67 stays unset, and later organs are not
                // processed.
                if (!ok) {
                    return;
                }

                balancete = ArquivoAnteriorAcumulado.getAcumulado(meses, 1, mes);
                contasCorrentes = balancete.getContasCorrentes();
            } else {
                contasCorrentes = balancete_corrente.getContasCorrentes();
            }
            //GRANDE LOOP PRINCIPAL 
            int i = 0;
            for (ContaCorrente mm : contasCorrentes) {
                if (mm.getMovimentoContabil().getSaldoInicialDbl() > 0) {
                    String conta = mm.getCodigoContabil().getContaContabil();
                    double valor = mm.getMovimentoContabil().getSaldoFinalDbl();
                    if (mm instanceof DotacaoUtilizada_) {
                        DotacaoUtilizada_ dt = (DotacaoUtilizada_) mm;
                        // Dotação entries are split on the second classification character, as in
                        // the current-year loader: '4' or '5' feeds d64 and '6' feeds d65, for
                        // accounts 622130200, 622130300 and 622130400.
                        if (dt.getClassificacaoDespesa().substring(1, 2).equals("4") || dt.getClassificacaoDespesa().substring(1, 2).equals("5")) {
                            if (conta.startsWith("622130200") || conta.startsWith("622130300") || conta.startsWith("622130400")) {
                                total_d64 += valor;

                            }
                        }
                        if (dt.getClassificacaoDespesa().substring(1, 2).equals("6")) {
                            if (conta.startsWith("622130200") || conta.startsWith("622130300") || conta.startsWith("622130400")) {
                                total_d65 += valor;
                            }
                        }
                    }
                    if (mm instanceof PrevisaoReceitaOrcamentaria_) {
                        PrevisaoReceitaOrcamentaria_ pr = (PrevisaoReceitaOrcamentaria_) mm;
                        // d66 tests the first two characters of the revenue classification for
                        // "21", with the full nine-digit 621200000 prefix.
                        if (pr.getClassificacaoEconomicaReceita().startsWith("21")) {
                            if (conta.startsWith("621200000")) {
                                total_d66 += valor;

                            }
                        }
                         // d67 takes revenue classifications whose characters at index 1 and 2 are
                         // "22" or "23". Example: "1220" gives "22" and counts, while "2200" gives
                         // "20" and does not. A classification shorter than three characters
                         // throws here.
                         if (pr.getClassificacaoEconomicaReceita().substring(1, 3).equals("22") || pr.getClassificacaoEconomicaReceita().substring(1, 3).equals("23")) {
                            // The account test here is the shorter prefix 6212, so it accepts
                            // every code that 621200000 accepts and more.
                            if (conta.startsWith("6212") ) {
                                total_d67 += valor;
                            }
                        }
                        
                    }
                    // The deduction uses the three-digit prefixes 362 and 462, so it covers more
                    // accounts than the nine-digit prefixes of the current-year loader.
                    if (conta.startsWith("362") || conta.startsWith("462") ) {
                        total_d67 -= valor;
                    }
                }
            }
           // The month-12 helper runs once per organ, after that organ's sums, and adds its
           // empenho amounts into total_d64 before the final puts.
           this.getBalancoCorrenteSyriria12AnoAnterior(param, org);
        }
        // These puts replace the d64..d66 zeros put by getBalancoSyriria13ExercicioAnterior, which
        // runs earlier.
        param.put("d64", total_d64);
        // d65..d67 reflect every organ processed before any early return. If no return happened,
        // each selected organ contributes.
        param.put("d65", total_d65);
        param.put("d66", total_d66);
        param.put("d67", total_d67);
    }

    /**
     * Adds one organ's current-year month-12 empenho amounts into the field total_c64 and puts
     * nothing into param. The selected month decides whether it accumulates, not the fixed 12.
     * With mes = 1 only the month-12 document is summed, otherwise all twelve months are combined.
     */
    public void getBalancoCorrenteSyriria12(Map param, String org) {

        String sql;
        // MES_REFERENCIA is fixed at 12, whatever month was selected.
        sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                + "where ID_ORGAO = " + org + "\n"
                + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and MES_REFERENCIA = 12 " + where_sql_corrente;

        Connection c = null;
        try {
            String xml = null;
            try {
                c = acesso.novaTransacao();
                ResultSet rs = c.createStatement().executeQuery(sql);
                rs.next();
                if (Util.extrairStr(rs.getString(1)).equals("S")) {
                    xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                } else {
                    xml = new String(rs.getBytes(2));
                }
                rs.getStatement().close();
                XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                balancete_correnteMes12 = (DetalheMovimentoMensal_) x.fromXML(xml);
            } catch (Exception ex) {
                // Two parsing attempts, as in the calling loader. A failure before xml is set
                // shows a message and returns, so this organ adds nothing to c64 from month 12.
                XStream x = new XStream(new XppDriver());
                ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                if (xml == null) {
                    Util.mensagemErro("O XML do mes " + mes + " não foi armazenado");
                    return;
                }
                balancete_correnteMes12 = (DetalheMovimentoMensal_) x.fromXML(xml);
            }
        } finally {
            System.gc();
            fecharConexao(c);
        }

        /* AQUI APURO SALDO ATE MES 12 */
        if (this.mes != 1) {
            // Slot 11 holds month 12, and the loop fills slots 0..10 with months 1..11.
            DetalheMovimentoMensal_[] meses12 = new DetalheMovimentoMensal_[12];
            meses12[11] = balancete_correnteMes12;
            DetalheMovimentoMensal_ balancetemes12;
            for (int m = 1; m < 12; m++) {
                sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO \n"
                        + "where ARMAZENADO = 'S'\n"
                        + "and ID_ORGAO = " + org + "\n"
                        + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                        + "and MES_REFERENCIA = " + m + where_sql_corrente;
                // There is no empty check, so a month with no stored row makes v.get(0) throw. The
                // exception propagates through getBalancoCorrenteSyriria13 to exibirRelatorio.
                Vector<Object[]> v = acesso.getVector(sql);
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
                ExportarContasCorrentes.prepararXStream(xstream, null, Global.exercicio);
                balancetemes12 = (DetalheMovimentoMensal_) xstream.fromXML(xml);
                meses12[m - 1] = balancetemes12;
            }

            /* verifica se possui todos os balancetes, caso contrário não 
         exibe o relatório   */
            boolean ok = true;
            for (DetalheMovimentoMensal_ balanceteMes12 : meses12) {
                if (balanceteMes12 == null) {
                    ok = false;
                    break;
                }
            }

            if (!ok) {
                return;
            }

            // getAcumulado receives all twelve slots with the range 1 to 12, and the corrente
            // entries of its result are scanned below.
            DetalheMovimentoMensal_ balanceteMes12 = ArquivoAnteriorAcumulado.getAcumulado(meses12, 1, 12);
            contasCorrentesMes12 = balanceteMes12.getContasCorrentes();

        } else {
            // With mes = 1 the month-12 document's entries are used as they are, without the
            // eleven earlier months.
            contasCorrentesMes12 = balancete_correnteMes12.getContasCorrentes();
        }
        //GRANDE LOOP PRINCIPAL 
        for (ContaCorrente mm12 : contasCorrentesMes12) {
            // This helper filters on a positive closing balance, unlike the selected-month loops,
            // which filter on the opening balance.
            if (mm12.getMovimentoContabil().getSaldoFinalDbl() > 0) {
                String conta = mm12.getCodigoContabil().getContaContabil();
                double valor = mm12.getMovimentoContabil().getSaldoFinalDbl();

                if (mm12 instanceof EmissaoEmpenho_) {
                    EmissaoEmpenho_ dt = (EmissaoEmpenho_) mm12;
                    // Only EmissaoEmpenho_ entries with '4' or '5' as the second classification
                    // character count, for three account prefixes. Example: 891220200 closing at
                    // 300 and 891220500 closing at 200 add 500 to total_c64.
                    if (dt.getClassificacaoDespesa().substring(1, 2).equals("4") || dt.getClassificacaoDespesa().substring(1, 2).equals("5")) {
                        if (conta.startsWith("891220200")) {
                            total_c64 += valor;
                        }
                        if (conta.startsWith("891220300")) {
                            total_c64 += valor;
                        }
                        if (conta.startsWith("891220500")) {
                            total_c64 += valor;
                        }
                    }
                }

            }
        }
    }

    /**
     * Prior-year counterpart of getBalancoCorrenteSyriria12. It adds into the field total_d64, and
     * the sign depends on the closing nature of some accounts.
     */
    public void getBalancoCorrenteSyriria12AnoAnterior(Map param, String org) {

        String sql;
        // Same month-12 read as the current-year helper, for exercicio - 1. The result goes into
        // the field total_d64.
        sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                + "where ID_ORGAO = " + org + "\n"
                + "and ID_EXERCICIO = " + (Global.exercicio - 1) + "\n"
                + "and MES_REFERENCIA = 12 " + where_sql_corrente;

        Connection c = null;
        try {
            String xml = null;
            try {
                c = acesso.novaTransacao();
                ResultSet rs = c.createStatement().executeQuery(sql);
                rs.next();
                if (Util.extrairStr(rs.getString(1)).equals("S")) {
                    xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                } else {
                    xml = new String(rs.getBytes(2));
                }
                rs.getStatement().close();
                XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                balancete_correnteMes12 = (DetalheMovimentoMensal_) x.fromXML(xml);
            } catch (Exception ex) {
                XStream x = new XStream(new XppDriver());
                ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                if (xml == null) {
                    Util.mensagemErro("O XML do mes " + mes + " não foi armazenado");
                    return;
                }
                balancete_correnteMes12 = (DetalheMovimentoMensal_) x.fromXML(xml);
            }
        } finally {
            System.gc();
            fecharConexao(c);
        }

        /* AQUI APURO SALDO ATE MES 12 */
        if (this.mes != 1) {
            DetalheMovimentoMensal_[] meses12 = new DetalheMovimentoMensal_[12];
            // Same layout as the current-year helper: slot 11 is month 12 and the loop fills the
            // eleven slots before it.
            meses12[11] = balancete_correnteMes12;
            DetalheMovimentoMensal_ balancetemes12;
            for (int m = 1; m < 12; m++) {
                sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO \n"
                        + "where ARMAZENADO = 'S'\n"
                        + "and ID_ORGAO = " + org + "\n"
                        + "and ID_EXERCICIO = " + (Global.exercicio - 1) + "\n"
                        + "and MES_REFERENCIA = " + m + where_sql_corrente;
                // No empty check precedes v.get(0) here either, so a missing month throws out
                // through getBalancoCorrenteSyriria13AnoAnterior to exibirRelatorio.
                Vector<Object[]> v = acesso.getVector(sql);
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
                ExportarContasCorrentes.prepararXStream(xstream, null, Global.exercicio);
                balancetemes12 = (DetalheMovimentoMensal_) xstream.fromXML(xml);
                meses12[m - 1] = balancetemes12;
            }

            /* verifica se possui todos os balancetes, caso contrário não 
         exibe o relatório   */
            boolean ok = true;
            for (DetalheMovimentoMensal_ balanceteMes12 : meses12) {
                if (balanceteMes12 == null) {
                    ok = false;
                    break;
                }
            }

            if (!ok) {
                return;
            }

            // All twelve prior-year months are combined before the empenho scan below.
            DetalheMovimentoMensal_ balanceteMes12 = ArquivoAnteriorAcumulado.getAcumulado(meses12, 1, 12);
            contasCorrentesMes12 = balanceteMes12.getContasCorrentes();

        } else {
            contasCorrentesMes12 = balancete_correnteMes12.getContasCorrentes();
        }
        //GRANDE LOOP PRINCIPAL 
        for (ContaCorrente mm12 : contasCorrentesMes12) {
            if (mm12.getMovimentoContabil().getSaldoFinalDbl() > 0) {
                String conta = mm12.getCodigoContabil().getContaContabil();
                // The value returned by getNatFinal decides the sign, but only for 891220200.
                String NatFinal = mm12.getMovimentoContabil().getNatFinal();
                double valor = mm12.getMovimentoContabil().getSaldoFinalDbl();

                if (mm12 instanceof EmissaoEmpenho_) {
                    EmissaoEmpenho_ dt = (EmissaoEmpenho_) mm12;
                    if (dt.getClassificacaoDespesa().substring(1, 2).equals("4") || dt.getClassificacaoDespesa().substring(1, 2).equals("5")) {
                        if (conta.startsWith("891220200")) {
                            // Example: an 891220200 entry closing at 400 with NatFinal "D" lowers
                            // d64 by 400, and with any other value it raises d64 by 400. A null
                            // NatFinal throws NullPointerException here.
                            if (NatFinal.equals("D")) {
                                total_d64 -= valor;
                            } else {
                                total_d64 += valor;
                            }
                        }
                        // 891220300 and 891220500 always add, whatever getNatFinal returns.
                        if (conta.startsWith("891220500") || conta.startsWith("891220300")) {
                                total_d64 += valor;
                           
                        }
                    }
                }

            }
        }
    }

    // Fecha a conexão aberta por novaTransacao.
    private void fecharConexao(Connection c) {
        // A null connection, left by a failed novaTransacao, is skipped. A close failure is
        // printed and not rethrown, so it never replaces an exception already leaving the try this
        // finally belongs to.
        if (c != null) {
            try {
                c.close();
            } catch (SQLException e) {
                System.out.println("Falha ao fechar conexao. " + e);
            }
        }
    }

    /**
     * Faz a leitura dos dados e preenche para o JasperReport
     */
    public class VariacaoDataSource implements JRDataSource {

        /**
         * Rows handed to the report. exibirRelatorio passes a list holding one map.
         */
        private List itens;
        /**
         * Cursor position. It starts before the first row and is never reset, so an instance can
         * be iterated only once.
         */
        private int i = -1;

        public VariacaoDataSource(List arrayitens) {
            this.itens = arrayitens;

        }

        /**
         * Advances to the next row. With one item, the first call gives i = 0 and true, and the
         * second gives i = 1 and false.
         */
        public boolean next() throws JRException {

            i++;

            return (i < itens.size());
        }

        /**
         * Only the field listar gets a value. Every other field name yields null.
         */
        public Object getFieldValue(JRField campo) throws JRException {
            if ("listar".equals(campo.getName())) {

                // Each call builds a new bean collection source over itens, the list given to the
                // constructor, so every request for listar gets a fresh cursor.
                return new JRBeanCollectionDataSource(itens);
            }

            return null;
        }

    }
}
