/*
 * Builds a patrimonial balance report by reading stored monthly trial-balance XML files from
 * CONTABIL_TRIBUNAL_ARQUIVO, turning account balances into named totals, and filling a Jasper
 * report with them. exibirRelatorio is the only entry point. It gathers header parameters, loads
 * the four account-code lists from the chart of accounts, then runs getBalancoSyririaJaneiro,
 * getBalancoSyriria13 and getBalancoSyriria14 in that order. Each of these three writes its totals
 * into the shared parameter map. The three loaders share the fields balancete__, mes, orgao,
 * where_sql, isolado, tribunal and the four lists, so they only work after exibirRelatorio has set
 * those. The filled report is either shown in a JasperViewer or sent straight to the printer.
 */
package relatorio.balanco.syriria;

import syriria.FrmBalancetesExportados;
import syriria.acerto.ArquivoAnteriorAcumulado;
import syriria.contascontabeis.ExportarContasContabeis;
import syriria.contascontabeis.xml.BalanceteContabilGeral_;
import syriria.contascontabeis.xml.CodigoContabil_;
import syriria.contascontabeis.xml.MovimentoMensal_;
import syriria.contascorrentes.ExportarContasCorrentes;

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

public class RptSyririaPatrimonial_2018 {

    /**
     * Database access object used for every query; it supplies both query helpers and fresh
     * connections through novaTransacao.
     */
    private Acesso acesso;
    /**
     * Progress dialog opened by the constructor and disposed at the end of exibirRelatorio. It is
     * the only window this class closes itself.
     */
    private DlgProgresso progress;
    /**
     * Holds the balance parsed most recently. Each loader overwrites it, so its value depends on
     * which of getBalancoSyririaJaneiro, getBalancoSyriria13 or getBalancoSyriria14 ran last.
     */
    private BalanceteContabilGeral_ balancete__;
    private String cmd = "";
    /**
     * Reference month passed by the caller. The value 13 is shown as "BALANÇO" in the header, and
     * getBalancoSyriria14 rewrites 13 to 14 in this field.
     */
    private int mes;
    /**
     * Organ identifier text. It is concatenated verbatim into several SQL statements, both in an
     * IN list and after "ID_ORGAO =", so it must already be valid SQL literal text for both uses.
     */
    private String orgao;
    /**
     * When true the report opens in a viewer; when false it is printed without a print dialog.
     */
    private Boolean ver_tela = true;
    /**
     * SQL tail that picks which stored file variant is read, the ISOL or the CONJ description. It
     * is appended to every archive query that does not force the CONJ variant explicitly.
     */
    private String where_sql;
    /**
     * Movement list for the month set in mes, accumulated from January when mes is not 1. It is
     * filled by getBalancoSyriria13 only.
     */
    private List<MovimentoMensal_> contasContabeis;
    /**
     * Entity code of the organ, read from CONTABIL_ORGAO.ID_TRIBUNAL in exibirRelatorio. While
     * isolado is true, only accounts whose entity equals this value are summed, so the default -1
     * would filter everything out if the loaders ran before it is set.
     */
    private int tribunal = -1;
    /**
     * Selects the isolated mode (accounts of the organ's own entity, ISOL file first) versus the
     * consolidated mode (entity 0, CONJ file).
     */
    private boolean isolado;
    /**
     * Exact account codes starting with 11 or 12 flagged SUPERAVIT = 'F'. They are matched with
     * List.contains, so a code must be equal, not just share a prefix.
     */
    private List<String> contas12Financeiro;
    /**
     * Same as the financial list, but for accounts flagged SUPERAVIT = 'P'.
     */
    private List<String> contas12Patrimonial;
    /**
     * Codes starting with 21 or 22 flagged SUPERAVIT = 'F', used for the f88 and g88 totals.
     */
    private List<String> contas21Financeiro;
    /**
     * Codes starting with 21 or 22 flagged SUPERAVIT = 'P', used for the f89 and g89 totals.
     */
    private List<String> contas21Patrimonial;

    /**
     * Stores the report options and opens the progress dialog right away, before any query runs.
     * The caller therefore sees feedback while exibirRelatorio does its slow database and XML
     * work.
     */
    public RptSyririaPatrimonial_2018(Acesso acessoDados, Boolean visualizar, Boolean isolado, Dialog dlg, int mes, String orgao) {
        acesso = acessoDados;
        ver_tela = visualizar;
        this.isolado = isolado;
        this.mes = mes;
        this.orgao = orgao;

        // The DESCRICAO filter decides which stored file is read. ISOL is tried first in isolated
        // mode, with the loaders falling back to CONJ; CONJ is the only variant in consolidated
        // mode.
        if (isolado) {
            where_sql = "\nand DESCRICAO = 'SYRIRIA - CONTA CONTABIL ISOL'";
        } else {
            where_sql = "\nand DESCRICAO = 'SYRIRIA - CONTA CONTABIL CONJ'";
        }

        // The dialog is created with a range of 0 to 0 and no further progress updates, so it only
        // shows the label text.
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the dialog immediately through its own Graphics, so the label is visible even if
        // the calling thread keeps the event queue busy afterwards.
        progress.update(progress.getGraphics());

    }

    /**
     * Same setup as the constructor above, but without an isolado argument.
     */
    public RptSyririaPatrimonial_2018(Acesso acessoDados, Boolean visualizar, Dialog dlg, int mes, String orgao) {
        acesso = acessoDados;
        ver_tela = visualizar;
        this.isolado = isolado;
        this.mes = mes;
        this.orgao = orgao;

        if (isolado) {
            where_sql = "\nand DESCRICAO = 'SYRIRIA - CONTA CONTABIL ISOL'";
        } else {
            where_sql = "\nand DESCRICAO = 'SYRIRIA - CONTA CONTABIL CONJ'";
        }

        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());

    }

    /**
     * Assembles all report parameters, computes the balance totals through the three loader
     * methods, fills balancete_patrimonial_2018.jasper and shows or prints it. Failures in the
     * header queries are only printed, and their values stay null in the map. A failure while
     * filling or printing shows an error dialog. The progress dialog is disposed on every path
     * that reaches the end.
     */
    public void exibirRelatorio() {

        // INICIALIZACAO DAS VARIAVEIS
        InputStream gif_data = null;

        String cidade = null;
        String estado = null;
        String setor = null;
        String nome_orgao = null;

        //OBTER NOME e CIDADE DO ORGAO
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ID_TRIBUNAL FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte brasao_bytes[] = null;
        try {
            // next() is called without checking its result. When no row exists, the following
            // getString throws, the catch prints the error, and nome_orgao, cidade, estado, the
            // crest bytes and tribunal keep their earlier values.
            qry.next();
            nome_orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
            // Sets the shared entity code that the three loaders compare against getEntidadeCtb in
            // isolated mode, so this read must happen before they run.
            tribunal = qry.getInt(5);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        ImageIcon brasao = new ImageIcon();
        // The crest image is built from the stored bytes only when the column was not null.
        // Otherwise an empty ImageIcon remains and no "logo" parameter is added.
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // Footer text in the form "user - date", with the current date formatted by
        // Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());
        // Raw map shared with the loader methods. Each of them adds its c, f, d and g keys here,
        // and the same map becomes the Jasper parameter map.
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
        parametros.put("exercicio", String.valueOf(Global.exercicio));

        // Months 1 to 12 are printed by name through Util.getNomeMes; 13 prints "BALANÇO" instead
        // of a month name.
        if (mes != 13) {
            parametros.put("mes", Util.getNomeMes((byte) mes));
        } else {
            parametros.put("mes", "BALANÇO");
        }

        // Chooses the branch label from the organ id prefix: ids starting with "01" get
        // LEGISLATIVO, all others EXECUTIVO.
        if (Global.Orgao.id.startsWith("01")) {
            parametros.put("poder", "LEGISLATIVO");
        } else {
            parametros.put("poder", "EXECUTIVO");
        }

        if (brasao_bytes != null) {
            parametros.put("img", gif_data);
        }

        // Reads the three signature names and roles for the current exercise from the EXERCICIO
        // table.
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, "
                + "ASSINATURA2, CARGO_ASSINA2, "
                + "ASSINATURA3, CARGO_ASSINA3 FROM EXERCICIO "
                + "WHERE ID_EXERCICIO = " + Global.exercicio;

        EddyDataSource.Query qry_as = acesso.newQuery(sql);
        // The first row is read without a result check, so the exercise row is assumed to exist.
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

        // Lists every organ in the orgao text, ordered by id, for the header block.
        sql = "SELECT ID_ORGAO, NOME FROM CONTABIL_ORGAO "
                + "WHERE ID_ORGAO IN ("
                + orgao
                + ") order by 1";

        qry = acesso.getQuery(sql);
        String nome_do_orgao = "";

        try {
            while (qry.next()) {
                // Each organ becomes one line, with its id masked as "##.##.##", a dash and its
                // name. Every line ends with a newline, including the last one.
                nome_do_orgao += Util.mascarar("##.##.##", qry.getString(1)) + " - " + qry.getString(2) + "\n";
            }
        } catch (SQLException e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // When no organ row matched, the header falls back to the fixed text "Modelo SYRIRIA".
        if (nome_do_orgao.equals("")) {
            parametros.put("nome_orgao", "Modelo SYRIRIA");
        } else {
            parametros.put("nome_orgao", nome_do_orgao);
        }

        // These four lists must be loaded before the loaders run. All three call contains on them,
        // and a null list would throw a NullPointerException inside their loops.
        contas12Financeiro = getContas(1, "F");
        contas12Patrimonial = getContas(1, "P");
        contas21Financeiro = getContas(2, "F");
        contas21Patrimonial = getContas(2, "P");

        // Order matters. getBalancoSyriria13 must still see the caller's month, because
        // getBalancoSyriria14 replaces a mes of 13 with 14 in the field. Each call also replaces
        // balancete__. If a loader returns early after an error message, its keys are simply
        // missing from the map and the report is still filled.
        getBalancoSyririaJaneiro(parametros);
        getBalancoSyriria13(parametros);
        getBalancoSyriria14(parametros);

        // Builds the single data row the report iterates: one map whose "listar" entry holds one
        // map per matching exercise, which here is at most the current one.
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        qry = acesso.getQuery(sql);
        HashMap fields = new HashMap();
        JasperPrint impressao = null;

        try {

            //CRIAR LISTA DE EXERCICICIOS
            ArrayList<HashMap> listaExercicios = new ArrayList<HashMap>();
            while (qry.next()) {
                HashMap campos = new HashMap();
                campos.put("exercicio", qry.getString(1));
                listaExercicios.add(campos);
            }

            fields.put("listar", listaExercicios);

            // The outer list always has exactly one element, so PatrimonioDataSource yields
            // exactly one record.
            ArrayList<HashMap> lst = new ArrayList<HashMap>();
            lst.add(fields);

            PatrimonioDataSource ds = new PatrimonioDataSource(lst);
            // The compiled report is loaded from the classpath. A missing resource or a fill error
            // goes to the catch below.
            impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/balancete_patrimonial_2018.jasper"), parametros, ds);

            // In viewer mode the progress dialog stays up until the dispose below; in print mode
            // it is hidden first, so it does not overlap the printing step.
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                progress.setVisible(false);
                // The false argument prints without showing a print dialog.
                JasperPrintManager.printReport(impressao, false);
            }

        } catch (Exception e) {
            // Any failure here, including a report fill error, shows a generic error dialog and
            // then still reaches the dispose below.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);

        }

        // Closes the progress dialog opened in the constructor. Code that returns or throws before
        // this line would leave it open.
        progress.dispose();

    }

    /**
     * Computes the closing balances for the reference month as the c and f totals. It reads the
     * stored file for mes and, for months after January, merges months 1 to mes through
     * ArquivoAnteriorAcumulado. Each kept account contributes its final balance, signed against
     * the nature implied by its leading digit, to every bucket whose prefix or list it matches. If
     * the current or any earlier month file is missing, it shows a message and returns without
     * writing any keys.
     */
    public void getBalancoSyriria13(Map param) {

        // One accumulator per report field. Each name after total_ is the parameter key written at
        // the end, so adding a field means adding both a total here and a put below.
        double total_c11 = 0, total_c13 = 0, total_c14 = 0, total_c15 = 0,
                total_c16 = 0, total_c17 = 0, total_c18 = 0, total_c19 = 0,
                total_c21 = 0, total_c22 = 0, total_c23 = 0, total_c24 = 0,
                total_c26 = 0, total_c27 = 0, total_c28 = 0, total_c29 = 0,
                total_c30 = 0, total_c31 = 0, total_c32 = 0, total_c33 = 0,
                total_c34 = 0, total_c39 = 0, total_c40 = 0, total_c41 = 0,
                total_c42 = 0, total_c43 = 0, total_c43a = 0, total_c44 = 0,
                total_c46 = 0, total_c47 = 0, total_c48 = 0, total_c49 = 0,
                total_c51 = 0, total_c52 = 0, total_c53 = 0, total_c55 = 0,
                total_c56 = 0, total_c57 = 0, total_c60 = 0, total_c61 = 0,
                total_c62 = 0, total_c64 = 0, total_c65 = 0, total_c65a = 0,
                total_c66 = 0, total_c67 = 0, total_c69 = 0, total_c70 = 0,
                total_c71 = 0, total_c72 = 0, total_c75 = 0, total_c76 = 0,
                total_c77 = 0, total_c78 = 0, total_c80 = 0, total_c81 = 0,
                total_c82 = 0, total_c83 = 0, total_c84 = 0, total_c85 = 0,
                total_c88 = 0, total_c89 = 0, total_c96 = 0, total_c97 = 0,
                total_c98 = 0, total_c99 = 0, total_f12 = 0, total_f13 = 0,
                total_f14 = 0, total_f15 = 0, total_f17 = 0, total_f18 = 0,
                total_f19 = 0, total_f20 = 0, total_f21 = 0, total_f22 = 0,
                total_f23 = 0, total_f24 = 0, total_f38 = 0, total_f39 = 0,
                total_f40 = 0, total_f41 = 0, total_f43 = 0, total_f44 = 0,
                total_f45 = 0, total_f46 = 0, total_f47 = 0, total_f48 = 0,
                total_f49 = 0, total_f50 = 0, total_f51 = 0, total_f88 = 0,
                total_f89 = 0, total_f96 = 0, total_f97 = 0, total_f98 = 0,
                total_f99 = 0;

        // The current month file is read without the ARMAZENADO = 'S' condition that the
        // earlier-month query below applies.
        String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                + "where ID_ORGAO = " + orgao + "\n"
                + "and ID_EXERCICIO = " + Global.exercicio + " \n"
                + "and MES_REFERENCIA = " + mes + where_sql;

        try {
            String xml = null;
            try {
                // Works on its own connection from novaTransacao, closed only after the document
                // bytes have been read.
                Connection c = acesso.novaTransacao();
                ResultSet rs = c.createStatement().executeQuery(sql);

                // In isolated mode the first next() also tests for a row. When the ISOL file is
                // absent, the statement is closed and the CONJ file for the same month is queried
                // instead.
                if (isolado && !rs.next()) {
                    rs.getStatement().close();
                    sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                            + "where ID_ORGAO = " + orgao + "\n"
                            + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                            + "and MES_REFERENCIA = " + mes + "\n"
                            + "and DESCRICAO = 'SYRIRIA - CONTA CONTABIL CONJ'";
                    rs = c.createStatement().executeQuery(sql);
                }

                // Puts the cursor on the first row exactly once. Worked case: in consolidated mode
                // next() has not been called yet, so getRow is 0 and next() runs; in isolated mode
                // with an ISOL row, getRow is already 1 and nothing moves. When no row exists at
                // all, getString throws, and the outer catch reports the month as not stored
                // because xml is still null.
                if (rs.getRow() == 0) rs.next();
                // The COMPACTADO flag "S" marks a compressed document, which is expanded with
                // FrmBalancetesExportados.descompactar. Any other value is used as raw bytes.
                // Either way the bytes become text with the platform default charset.
                if (Util.extrairStr(rs.getString(1)).equals("S")) {
                    xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                } else {
                    xml = new String(rs.getBytes(2));
                }
                rs.getStatement().close();
                c.close();

                try {
                    // With this XmlFriendlyReplacer, XStream reads underscores in element names as
                    // single underscores instead of its default doubled form. The plain-XStream
                    // retry below covers documents written the other way.
                    XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                    ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                    balancete__ = (BalanceteContabilGeral_) x.fromXML(xml);
                } catch (Exception ex) {

                    // Second parsing attempt with default XStream settings and the same
                    // preparation. If it also fails, the exception reaches the outer catch, which
                    // tries a third configuration.
                    XStream x = new XStream();
                    ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                    balancete__ = (BalanceteContabilGeral_) x.fromXML(xml);
                }

            } catch (java.lang.Exception ex) {

                // Reached when the query, decompression or both earlier parses failed. With xml
                // still null the month is reported as not stored and the method returns. Otherwise
                // a last parse is tried with ExportarContasContabeis preparation, and if that
                // throws, the exception leaves the method.
                XStream x = new XStream(new XppDriver());
                ExportarContasContabeis.prepararXStream(x, null, 0);

                if (xml == null) {
                    Util.mensagemErro("O XML do mes " + mes + " não foi armazenado");
                    return;
                }
                balancete__ = (BalanceteContabilGeral_) x.fromXML(xml);
            }
        } finally {
            // Requests a garbage collection on every exit from the block above, including the
            // early return.
            System.gc();
        }

        // For months after January the balance is built from every month since January. Worked
        // case: mes = 3 gives an array of 3 slots; slot 2 gets the file just parsed, and the loop
        // fills slots 0 and 1 with months 1 and 2.
        if (mes != 1) {
            BalanceteContabilGeral_[] meses = new BalanceteContabilGeral_[mes];
            meses[mes - 1] = balancete__;

            for (int m = 1; m < mes; m++) {

                // Earlier months are only taken when ARMAZENADO = 'S', unlike the current-month
                // query above.
                sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO \n"
                        + "where ARMAZENADO = 'S'\n"
                        + "and ID_ORGAO = " + orgao + "\n"
                        + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                        + "and MES_REFERENCIA = " + m
                        + where_sql;

                Vector<Object[]> v = acesso.getVector(sql);

                // Same ISOL-to-CONJ fallback as for the current month, applied to each earlier
                // month.
                if (isolado && v.isEmpty()) {
                    sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO \n"
                            + "where ARMAZENADO = 'S'\n"
                            + "and ID_ORGAO = " + orgao + "\n"
                            + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                            + "and MES_REFERENCIA = " + m + "\n"
                            + "and DESCRICAO = 'SYRIRIA - CONTA CONTABIL CONJ'";
                    v = acesso.getVector(sql);
                }

                // A missing month stops the loop. Its slot and the later ones stay null, which the
                // check below turns into an error message.
                if (v.isEmpty()) {
                    break;
                }

                // Column 0 is COMPACTADO and column 1 is DOCUMENTO, in the order of the select
                // list.
                byte[] data = (byte[]) v.get(0)[1];
                String xml;
                if (Util.extrairStr(v.get(0)[0]).equals("S")) {
                    try {
                        xml = new String(FrmBalancetesExportados.descompactar(data));
                    } catch (IOException ex) {
                        // A decompression failure is rethrown unchecked. Nothing in this method
                        // catches it, so it leaves through exibirRelatorio to its caller.
                        throw new RuntimeException(ex);
                    }
                } else {
                    xml = new String(data);
                }

                // Earlier months are parsed with a plain XStream and no fallback, so a malformed
                // earlier file throws out of the method.
                XStream xstream = new XStream();
                ExportarContasContabeis.prepararXStream(xstream, null, 0);
                BalanceteContabilGeral_ balancete = (BalanceteContabilGeral_) xstream.fromXML(xml);
                meses[m - 1] = balancete;
            }

            // Every slot from month 1 to mes must hold a balance before they are combined.
            boolean ok = true;
            for (BalanceteContabilGeral_ balancete : meses) {
                if (balancete == null) {
                    ok = false;
                    break;
                }
            }

            if (ok) {
                // Merges the months from 1 to mes into one balance and uses its movement list as
                // the source of the totals.
                BalanceteContabilGeral_ balancete = ArquivoAnteriorAcumulado.getAcumulado(meses, 1, mes);
                contasContabeis = balancete.getMovimentoContabil();
            } else {
                Util.mensagemErro("O XML de um mes anterior ao mes " + mes + " não foi armazenado");
                return;
            }

        } else {
            // January needs no merging, so the movements of the file just read are used directly.
            contasContabeis = balancete__.getMovimentoContabil();
        }

        // Indexes the movements by account code; later duplicates of the same code replace earlier
        // entries.
        HashMap<CodigoContabil_, MovimentoMensal_> map
                = new HashMap<CodigoContabil_, MovimentoMensal_>();

        for (MovimentoMensal_ mm : contasContabeis) {
            map.put(mm.getCodigoContabil(), mm);
        }

        Connection con = acesso.novaTransacao();

        int i = 0;

        try {

            for (MovimentoMensal_ mm : contasContabeis) {

                // Keeps an account only when three conditions hold. In isolated mode its entity
                // must equal tribunal; in consolidated mode it must be 0. At least one of the
                // initial and final balances must be above zero. Worked case: initial 0 and final
                // 150 is kept, while initial 0 and final -20 is skipped.
                if ((mm.getCodigoContabil().getEntidadeCtb() != tribunal && isolado)
                        || ((!((mm.getMovimentoContabil().getSaldoInicialDbl() > 0.00))
                        && !((mm.getMovimentoContabil().getSaldoFinalDbl() > 0.00)))
                        || (!isolado && mm.getCodigoContabil().getEntidadeCtb() != 0))) {
                    continue;
                }

                String conta = mm.getCodigoContabil().getContaContabil();
                String naturezaConta;

                // Expected nature from the first digit of the code: 1, 3, 5 and 7 are debit ("D"),
                // every other digit is credit ("C").
                if (conta.startsWith("1") || conta.startsWith("3") || conta.startsWith("5") || conta.startsWith("7")) {
                    naturezaConta = "D";
                } else {
                    naturezaConta = "C";
                }

                double valor;

                // Signs the final balance by nature. Worked case: account 2111... is expected "C";
                // a final balance of 500 with NatFinal "D" adds -500 to its bucket, and with
                // NatFinal "C" it adds 500.
                if (mm.getMovimentoContabil().getNatFinal().equals(naturezaConta)) {
                    valor = mm.getMovimentoContabil().getSaldoFinalDbl();
                } else {
                    valor = mm.getMovimentoContabil().getSaldoFinalDbl() * -1;
                }

                // The blocks below use independent ifs with startsWith. An account adds to every
                // bucket whose prefix it has, and an account matching none is ignored.
                if (conta.startsWith("111100000")) {
                    total_c11 += valor;
                }

                if (conta.startsWith("112100000")) {
                    total_c13 += valor;
                }

                if (conta.startsWith("112200000")) {
                    total_c14 += valor;
                }

                if (conta.startsWith("112300000")) {
                    total_c15 += valor;
                }

                if (conta.startsWith("112400000")) {
                    total_c16 += valor;
                }

                if (conta.startsWith("112500000")) {
                    total_c17 += valor;
                }

                if (conta.startsWith("112600000")) {
                    total_c18 += valor;
                }

                if (conta.startsWith("112900000")) {
                    total_c19 += valor;
                }

                if (conta.startsWith("113100000")) {
                    total_c21 += valor;
                }

                if (conta.startsWith("113200000")) {
                    total_c22 += valor;
                }

                // Several prefix families feed the same bucket; here four groups all add into c23.
                if (conta.startsWith("113300000")
                        || conta.startsWith("113400000")
                        || conta.startsWith("113600000")
                        || conta.startsWith("113800000")) {
                    total_c23 += valor;
                }

                if (conta.startsWith("113900000")) {
                    total_c24 += valor;
                }

                // Estoques
                if (conta.startsWith("114110100")) {
                    total_c26 += valor;
                }
                if (conta.startsWith("114110200")) {
                    total_c27 += valor;
                }
                if (conta.startsWith("114110500")) {
                    total_c28 += valor;
                }
                // Six separate prefix groups are added together into c29.
                if (conta.startsWith("114110900")
                        || conta.startsWith("114111000")
                        || conta.startsWith("114111100")
                        || conta.startsWith("114111120")
                        || conta.startsWith("114111300")
                        || conta.startsWith("114111400")) {
                    total_c29 += valor;
                }
                if (conta.startsWith("114110300")
                        || conta.startsWith("114110800")
                        || conta.startsWith("114111500")
                        || conta.startsWith("114119900")
                        || conta.startsWith("114210000")
                        || conta.startsWith("114310000")) {
                    total_c30 += valor;
                }

                if (conta.startsWith("114900000")) {
                    total_c31 += valor;
                }
                if (conta.startsWith("115000000")) {
                    total_c32 += valor;
                }

                if (conta.startsWith("116000000")) {
                    total_c33 += valor;
                }

                if (conta.startsWith("119000000")) {
                    total_c34 += valor;
                }

                // The five groups in this block and the next six blocks differ only in their
                // fourth and fifth digits, one bucket per suffix 0100, 0200, 0300, 0400, 0500,
                // 0600 and 9900.
                if (conta.startsWith("121110100")
                        || conta.startsWith("121120100")
                        || conta.startsWith("121130100")
                        || conta.startsWith("121140100")
                        || conta.startsWith("121150100")) {
                    total_c39 += valor;
                }

                if (conta.startsWith("121110200")
                        || conta.startsWith("121120200")
                        || conta.startsWith("121130200")
                        || conta.startsWith("121140200")
                        || conta.startsWith("121150200")) {
                    total_c40 += valor;
                }

                if (conta.startsWith("121110300")
                        || conta.startsWith("121120300")
                        || conta.startsWith("121130300")
                        || conta.startsWith("121140300")
                        || conta.startsWith("121150300")) {
                    total_c41 += valor;
                }

                if (conta.startsWith("121110400")
                        || conta.startsWith("121120400")
                        || conta.startsWith("121130400")
                        || conta.startsWith("121140400")
                        || conta.startsWith("121150400")) {
                    total_c42 += valor;
                }

                if (conta.startsWith("121110500")
                        || conta.startsWith("121120500")
                        || conta.startsWith("121130500")
                        || conta.startsWith("121140500")
                        || conta.startsWith("121150500")) {
                    total_c43 += valor;
                }

                if (conta.startsWith("121110600")
                        || conta.startsWith("121120600")
                        || conta.startsWith("121130600")
                        || conta.startsWith("121140600")
                        || conta.startsWith("121150600")) {
                    total_c43a += valor;
                }

                if (conta.startsWith("121119900")
                        || conta.startsWith("121129900")
                        || conta.startsWith("121139900")
                        || conta.startsWith("121149900")
                        || conta.startsWith("121159900")) {
                    total_c44 += valor;
                }

                if (conta.startsWith("121210100")) {
                    total_c46 += valor;
                }
                if (conta.startsWith("121210200")) {
                    total_c47 += valor;
                }

                if (conta.startsWith("121210300")
                        || conta.startsWith("121210400")
                        || conta.startsWith("121210500")
                        || conta.startsWith("121210600")
                        || conta.startsWith("121219800")) {
                    total_c48 += valor;
                }

                if (conta.startsWith("121219900")) {
                    total_c49 += valor;
                }

                if (conta.startsWith("121310100")) {
                    total_c51 += valor;
                }
                if (conta.startsWith("121310200")) {
                    total_c52 += valor;
                }
                if (conta.startsWith("121310300")) {
                    total_c53 += valor;
                }

                if (conta.startsWith("121319900")) {
                    total_c55 += valor;
                }

                if (conta.startsWith("121400000")) {
                    total_c56 += valor;
                }

                if (conta.startsWith("121900000")) {
                    total_c57 += valor;
                }

                if (conta.startsWith("122110100")
                        || conta.startsWith("122120100")
                        || conta.startsWith("122130100")
                        || conta.startsWith("122140100")
                        || conta.startsWith("122150100")) {
                    total_c60 += valor;
                }

                if (conta.startsWith("122110200")
                        || conta.startsWith("122120200")
                        || conta.startsWith("122130200")
                        || conta.startsWith("122140200")
                        || conta.startsWith("122150200")) {
                    total_c61 += valor;
                }

                if (conta.startsWith("122910100")
                        || conta.startsWith("122920100")
                        || conta.startsWith("122930100")
                        || conta.startsWith("122940100")
                        || conta.startsWith("122950100")) {
                    total_c62 += valor;
                }

                if (conta.startsWith("122210100")) {
                    total_c64 += valor;
                }

                if (conta.startsWith("122210200")) {
                    total_c65 += valor;
                }

                if (conta.startsWith("122219900")) {
                    total_c65a += valor;
                }

                if (conta.startsWith("122810100")) {
                    total_c66 += valor;
                }

                if (conta.startsWith("122910200")) {
                    total_c67 += valor;
                }

                if (conta.startsWith("122310100")) {
                    total_c69 += valor;
                }
                if (conta.startsWith("122310200")) {
                    total_c70 += valor;
                }

                if (conta.startsWith("122910300")) {
                    total_c71 += valor;
                }

                // One broader prefix and five narrower ones all feed c72.
                if (conta.startsWith("122700000")
                        || conta.startsWith("122910400")
                        || conta.startsWith("122920400")
                        || conta.startsWith("122930400")
                        || conta.startsWith("122940400")
                        || conta.startsWith("122950400")) {
                    total_c72 += valor;
                }

                if (conta.startsWith("123100000")) {
                    total_c75 += valor;
                }

                if (conta.startsWith("123200000")) {
                    total_c76 += valor;
                }

                if (conta.startsWith("123800000")) {
                    total_c77 += valor;
                }

                if (conta.startsWith("123900000")) {
                    total_c78 += valor;
                }

                if (conta.startsWith("124100000")) {
                    total_c80 += valor;
                }

                if (conta.startsWith("124200000")) {
                    total_c81 += valor;
                }

                if (conta.startsWith("124300000")) {
                    total_c82 += valor;
                }

                if (conta.startsWith("124800000")) {
                    total_c83 += valor;
                }

                if (conta.startsWith("124900000")) {
                    // c84 takes the opposite sign of every other bucket. Worked case: valor -300
                    // adds 300 to c84.
                    total_c84 += (valor * -1);
                }

                if (conta.startsWith("125000000")) {
                    total_c85 += valor;
                }

                // Exact code membership, not a prefix test. A code in this list is also still
                // added to any prefix bucket it matches above.
                if (contas12Financeiro.contains(conta)) {
                    total_c88 += valor;
                }

                if (contas12Patrimonial.contains(conta)) {
                    total_c89 += valor;
                }

                // Contas de Controle
                if (conta.startsWith("711110000")) {
                    total_c96 += valor;
                }

                if (conta.startsWith("711200000")) {
                    total_c97 += valor;
                }

                if (conta.startsWith("711300000")) {
                    total_c98 += valor;
                }

                if (conta.startsWith("711900000")) {
                    total_c99 += valor;
                }

                //Passivo
                if (conta.startsWith("211100000")) {
                    total_f12 += valor;
                }

                if (conta.startsWith("211200000")) {
                    total_f13 += valor;
                }

                if (conta.startsWith("211310000")) {
                    total_f14 += valor;
                }

                // 211400000 only contributes to f15 when the exercise is after 2015.
                if (conta.startsWith("211400000") && Global.exercicio > 2015) {
                    total_f15 += valor;
                }

                //Emprestimo E Finaciamento Curto Prazo   
                if (conta.startsWith("212100000")
                        || conta.startsWith("212200000")) {
                    total_f17 += valor;
                }

                //Fornecedor
                if (conta.startsWith("212300000")
                        || conta.startsWith("212400000")) {
                    total_f18 += valor;
                }

                //Obrigações
                if (conta.startsWith("212500000")
                        || conta.startsWith("212600000")) {
                    total_f19 += valor;
                }
                //Demais
                if (conta.startsWith("212800000")
                        || conta.startsWith("212900000")) {
                    total_f20 += valor;
                }
                if (conta.startsWith("213000000")) {
                    total_f21 += valor;
                }
                //Obrigacoes com Repartições
                if (conta.startsWith("214000000")) {
                    total_f22 += valor;
                }
                // Demais obrigacoes a Curto Prazo
                if (conta.startsWith("217000000")) {
                    total_f23 += valor;
                }
                if (conta.startsWith("218000000")) {
                    total_f24 += valor;
                }

                //Emprestimo e Finaciamento L.P
                if (conta.startsWith("221100000")) {
                    total_f38 += valor;
                }
                //Fornecedor a L.P
                if (conta.startsWith("221200000")) {
                    total_f39 += valor;
                }
                //Obrigações a L.P
                if (conta.startsWith("221300000")) {
                    total_f40 += valor;
                }

                if (conta.startsWith("221400000")) {
                    total_f41 += valor;
                }

                if (conta.startsWith("222100000")
                        || conta.startsWith("222200000")) {
                    total_f43 += valor;
                }
                if (conta.startsWith("222300000")
                        || conta.startsWith("222400000")) {
                    total_f44 += valor;
                }
                if (conta.startsWith("222500000")
                        || conta.startsWith("222600000")) {
                    total_f45 += valor;
                }
                if (conta.startsWith("222800000")
                        || conta.startsWith("222900000")) {
                    total_f46 += valor;
                }

                //Provisao a L.P
                if (conta.startsWith("223000000")) {
                    total_f47 += valor;
                }
                //Demais Obrigações a L.P
                if (conta.startsWith("224000000")) {
                    total_f48 += valor;
                }
                //Julgamento Precatorio
                if (conta.startsWith("227000000")) {
                    total_f49 += valor;
                }

                //Resultado Diferido
                if (conta.startsWith("228000000")) {
                    total_f50 += valor;
                }
                //Fundo de Reserva
                if (conta.startsWith("229000000")) {
                    total_f51 += valor;
                }

                //Superavit / Déficit Financeiro
                if (contas21Financeiro.contains(conta) || conta.startsWith("631100000") || conta.startsWith("631200000")) {
                    total_f88 += valor;
                }

                //Superavit / Déficit Patrimonial
                if (contas21Patrimonial.contains(conta)) {
                    total_f89 += valor;
                }
                //Conta de Controle
                if (conta.startsWith("712110000")) {
                    total_f96 += valor;
                }
                if (conta.startsWith("712200000")) {
                    total_f97 += valor;
                }
                if (conta.startsWith("712300000")) {
                    total_f98 += valor;
                }
                if (conta.startsWith("712900000")) {
                    total_f99 += valor;
                }

            }

            // Closes the connection opened before the loop. A failed close is logged and does not
            // stop the parameters below from being written.
            con.close();
        } catch (SQLException ex) {
            Logger.getLogger(RptSyririaPatrimonial.class.getName()).log(Level.SEVERE, null, ex);
        }

        //ATIVO
        param.put("c11", total_c11);
        param.put("c13", total_c13);
        param.put("c14", total_c14);
        param.put("c15", total_c15);
        param.put("c16", total_c16);
        param.put("c17", total_c17);
        param.put("c18", total_c18);
        param.put("c19", total_c19);
        param.put("c21", total_c21);
        param.put("c22", total_c22);
        param.put("c23", total_c23);
        param.put("c24", total_c24);
        param.put("c26", total_c26);
        param.put("c27", total_c27);
        param.put("c28", total_c28);
        param.put("c29", total_c29);
        param.put("c30", total_c30);
        param.put("c31", total_c31);
        param.put("c32", total_c32);
        param.put("c33", total_c33);
        param.put("c34", total_c34);
        param.put("c39", total_c39);
        param.put("c40", total_c40);
        param.put("c41", total_c41);
        param.put("c42", total_c42);
        param.put("c43", total_c43);
        param.put("c43a", total_c43a);
        param.put("c44", total_c44);
        param.put("c46", total_c46);
        param.put("c47", total_c47);
        param.put("c48", total_c48);
        param.put("c49", total_c49);
        param.put("c51", total_c51);
        param.put("c52", total_c52);
        param.put("c53", total_c53);
        param.put("c55", total_c55);
        param.put("c56", total_c56);
        param.put("c57", total_c57);
        param.put("c60", total_c60);
        param.put("c61", total_c61);
        param.put("c62", total_c62);
        param.put("c64", total_c64);
        param.put("c65", total_c65);
        param.put("c65a", total_c65a);
        param.put("c66", total_c66);
        param.put("c67", total_c67);
        param.put("c69", total_c69);
        param.put("c70", total_c70);
        param.put("c71", total_c71);
        param.put("c72", total_c72);
        param.put("c75", total_c75);
        param.put("c76", total_c76);
        param.put("c77", total_c77);
        param.put("c78", total_c78);
        param.put("c80", total_c80);
        param.put("c81", total_c81);
        param.put("c82", total_c82);
        param.put("c83", total_c83);
        param.put("c84", total_c84);
        param.put("c85", total_c85);
        param.put("c88", total_c88);
        param.put("c89", total_c89);
        param.put("c96", total_c96);
        param.put("c97", total_c97);
        param.put("c98", total_c98);
        param.put("c99", total_c99);

        //PASSIVO
        param.put("f12", total_f12);
        param.put("f13", total_f13);
        param.put("f14", total_f14);
        param.put("f15", total_f15);
        param.put("f17", total_f17);
        param.put("f18", total_f18);
        param.put("f19", total_f19);
        param.put("f20", total_f20);
        param.put("f21", total_f21);
        param.put("f22", total_f22);
        param.put("f23", total_f23);
        param.put("f24", total_f24);

        param.put("f38", total_f38);
        param.put("f39", total_f39);
        param.put("f40", total_f40);
        param.put("f41", total_f41);
        param.put("f43", total_f43);
        param.put("f44", total_f44);
        param.put("f45", total_f45);
        param.put("f46", total_f46);
        param.put("f47", total_f47);
        param.put("f48", total_f48);
        param.put("f49", total_f49);
        param.put("f50", total_f50);
        param.put("f51", total_f51);
        param.put("f88", total_f88);
        param.put("f89", total_f89);

        param.put("f96", total_f96);
        param.put("f97", total_f97);
        param.put("f98", total_f98);
        param.put("f99", total_f99);
    }

    /**
     * Computes further f totals from the final balances in the file stored for mes, with no
     * accumulation over earlier months. A mes of 13 is replaced by 14 in the field first.
     * Filtering and signing follow the same rules as getBalancoSyriria13.
     */
    public void getBalancoSyriria14(Map param) {
        double total_f73 = 0, total_f74 = 0, total_f75 = 0, total_f76 = 0,
                total_f77 = 0, total_f78 = 0, total_f80 = 0, total_f81 = 0,
                total_f82 = 0, total_f83 = 0;

        // O mes 13 usa o arquivo do mes 14
        if (mes == 13) {
            // This assignment changes the shared field, so anything reading mes later sees 14.
            // getBalancoSyriria13 is therefore called before this method.
            mes = 14;
        }

        // Same month-file query as the other loaders, now with the possibly rewritten month.
        String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                + "where ID_ORGAO = " + orgao + "\n"
                + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and MES_REFERENCIA = " + mes + where_sql;

        try {

            String xml = null;
            try {
                Connection c = acesso.novaTransacao();
                ResultSet rs = c.createStatement().executeQuery(sql);

                // Isolated mode falls back to the CONJ file when no ISOL row exists for the month.
                if (isolado && !rs.next()) {
                    rs.getStatement().close();
                    sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                            + "where ID_ORGAO = " + orgao + "\n"
                            + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                            + "and MES_REFERENCIA = " + mes + "\n"
                            + "and DESCRICAO = 'SYRIRIA - CONTA CONTABIL CONJ'";
                    rs = c.createStatement().executeQuery(sql);
                }

                // Same one-time cursor positioning as in getBalancoSyriria13. A month with no row
                // throws on the next read and ends up in the catch with xml null.
                if (rs.getRow() == 0) rs.next();
                if (Util.extrairStr(rs.getString(1)).equals("S")) {
                    xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                } else {
                    xml = new String(rs.getBytes(2));
                }
                rs.getStatement().close();
                c.close();

                // Only one parse with the underscore-friendly replacer is tried here. Any failure
                // goes to the catch, which retries with the default driver when the text was read.
                XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                ExportarContasContabeis.prepararXStream(x, null, 0);
                balancete__ = (BalanceteContabilGeral_) x.fromXML(xml);

            } catch (java.lang.Exception ex) {

                XStream x = new XStream(new XppDriver());
                ExportarContasContabeis.prepararXStream(x, null, 0);
                // A missing document ends the method with a message, and none of the f73 to f83
                // keys are written.
                if (xml == null) {
                    Util.mensagemErro("O XML do mes " + mes + " não foi armazenado");
                    return;
                }
                balancete__ = (BalanceteContabilGeral_) x.fromXML(xml);
            }
        } finally {
            System.gc();
        }

        Connection con = acesso.novaTransacao();

        int i = 0;

        try {

            // Iterates the single month's movements directly.
            for (MovimentoMensal_ mm : balancete__.getMovimentoContabil()) {

                // Same selection rule as getBalancoSyriria13: the entity must match the mode, and
                // at least one of the initial and final balances must be positive.
                if ((mm.getCodigoContabil().getEntidadeCtb() != tribunal && isolado)
                        || ((!((mm.getMovimentoContabil().getSaldoInicialDbl() > 0.00))
                        && !((mm.getMovimentoContabil().getSaldoFinalDbl() > 0.00)))
                        || (!isolado && mm.getCodigoContabil().getEntidadeCtb() != 0))) {
                    continue;
                }

                String conta = mm.getCodigoContabil().getContaContabil();

                String naturezaConta;

                // Nature from the first digit, with 1, 3, 5 and 7 debit and the rest credit. This
                // decides the sign of the final balance below.
                if (conta.startsWith("1") || conta.startsWith("3") || conta.startsWith("5") || conta.startsWith("7")) {
                    naturezaConta = "D";
                } else {
                    naturezaConta = "C";
                }

                double valor;

                if (mm.getMovimentoContabil().getNatFinal().equals(naturezaConta)) {
                    valor = mm.getMovimentoContabil().getSaldoFinalDbl();
                } else {
                    valor = mm.getMovimentoContabil().getSaldoFinalDbl() * -1;
                }

                //PASSIVO
                if (conta.startsWith("231000000")) {
                    total_f73 += valor;
                }
                if (conta.startsWith("232000000")) {
                    total_f74 += valor;
                }
                if (conta.startsWith("233000000")) {
                    total_f75 += valor;
                }
                if (conta.startsWith("234000000")) {
                    total_f76 += valor;
                }
                if (conta.startsWith("235000000")) {
                    total_f77 += valor;
                }
                if (conta.startsWith("236000000")) {
                    total_f78 += valor;
                }
                // Twenty-five exact families add into f80; the blocks for f81 and f82 split the
                // other 237 suffixes.
                if (conta.startsWith("237110100")
                        || conta.startsWith("237110400")
                        || conta.startsWith("237120100")
                        || conta.startsWith("237120400")
                        || conta.startsWith("237130100")
                        || conta.startsWith("237130400")
                        || conta.startsWith("237140100")
                        || conta.startsWith("237140400")
                        || conta.startsWith("237150100")
                        || conta.startsWith("237150400")
                        || conta.startsWith("237210100")
                        || conta.startsWith("237210400")
                        || conta.startsWith("237210600")
                        || conta.startsWith("237220100")
                        || conta.startsWith("237220400")
                        || conta.startsWith("237220600")
                        || conta.startsWith("237230100")
                        || conta.startsWith("237230400")
                        || conta.startsWith("237230600")
                        || conta.startsWith("237240100")
                        || conta.startsWith("237240400")
                        || conta.startsWith("237240600")
                        || conta.startsWith("237250100")
                        || conta.startsWith("237250400")
                        || conta.startsWith("237250600")) {
                    total_f80 += valor;
                }
                if (conta.startsWith("237110200")
                        || conta.startsWith("237120200")
                        || conta.startsWith("237130200")
                        || conta.startsWith("237140200")
                        || conta.startsWith("237150200")
                        || conta.startsWith("237210200")
                        || conta.startsWith("237210500")
                        || conta.startsWith("237220200")
                        || conta.startsWith("237220500")
                        || conta.startsWith("237230200")
                        || conta.startsWith("237230500")
                        || conta.startsWith("237240200")
                        || conta.startsWith("237240500")
                        || conta.startsWith("237250200")
                        || conta.startsWith("237250500")) {
                    total_f81 += valor;
                }
                if (conta.startsWith("237110300")
                        || conta.startsWith("237120300")
                        || conta.startsWith("237130300")
                        || conta.startsWith("237140300")
                        || conta.startsWith("237150300")
                        || conta.startsWith("237210300")
                        || conta.startsWith("237220300")
                        || conta.startsWith("237230300")
                        || conta.startsWith("237240300")
                        || conta.startsWith("237250300")) {
                    total_f82 += valor;
                }
                if (conta.startsWith("239000000")) {
                    total_f83 += valor;
                }

                param.put("f73", total_f73);
                param.put("f74", total_f74);
                param.put("f75", total_f75);
                param.put("f76", total_f76);
                param.put("f77", total_f77);
                param.put("f78", total_f78);

                param.put("f74", total_f74);
                param.put("f80", total_f80);
                param.put("f81", total_f81);
                param.put("f82", total_f82);
                param.put("f83", total_f83);

            }

            // The connection from novaTransacao is closed here; a failed close is only logged.
            con.close();
        } catch (SQLException ex) {
            Logger.getLogger(RptSyririaPatrimonial.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Computes the opening-balance totals, the d and g keys, from the January file. It uses each
     * account's initial balance, and the nature comes from a chart-of-accounts lookup instead of
     * only the first digit. If the January file cannot be read it shows a message and returns
     * without writing any keys. It also replaces balancete__ with January's balance.
     */
    public void getBalancoSyririaJaneiro(Map param) {

        // The month is fixed at 1, since January's initial balances are the opening position for
        // the exercise.
        String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                + "where ID_ORGAO = " + orgao + "\n"
                + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and MES_REFERENCIA = " + 1
                + where_sql;

        // Declared outside the try so the finally block can close it on every path.
        Connection c = null;
        try {
            String xml = null;
            try {
                c = acesso.novaTransacao();
                ResultSet rs = c.createStatement().executeQuery(sql);

                // Isolated mode falls back to the CONJ January file when no ISOL row exists.
                if (isolado && !rs.next()) {
                    rs.getStatement().close();
                    sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                            + "where ID_ORGAO = " + orgao + "\n"
                            + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                            + "and MES_REFERENCIA = 1\n"
                            + "and DESCRICAO = 'SYRIRIA - CONTA CONTABIL CONJ'";
                    rs = c.createStatement().executeQuery(sql);
                }

                // Same one-time cursor positioning as the other loaders. With no row at all the
                // following read throws and xml stays null.
                if (rs.getRow() == 0) rs.next();
                if (Util.extrairStr(rs.getString(1)).equals("S")) {
                    xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                } else {
                    xml = new String(rs.getBytes(2));
                }
                rs.getStatement().close();

                // A single parse with the underscore-friendly replacer; a failure falls through to
                // the default-driver retry in the catch.
                XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                ExportarContasContabeis.prepararXStream(x, null, 0);

                balancete__ = (BalanceteContabilGeral_) x.fromXML(xml);

            } catch (java.lang.Exception ex) {

                XStream x = new XStream(new XppDriver());
                ExportarContasContabeis.prepararXStream(x, null, 0);

                // Unreadable January data ends the method here, so no d or g keys are written and
                // the report is filled without them.
                if (xml == null) {
                    Util.mensagemErro("O XML do mes 1 não foi armazenado");
                    return;
                }
                balancete__ = (BalanceteContabilGeral_) x.fromXML(xml);
            }
        } finally {
            // Unlike the other loaders, the connection is closed in finally, so the early return
            // above also releases it.
            if (c != null) {
                try {
                    c.close();
                } catch (SQLException ex) {
                    Logger.getLogger(RptSyririaPatrimonial_2018.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            System.gc();
        }

        // Accumulators for the opening balances, named after their parameter keys: d for the
        // c-style keys and g for the f-style ones.
        double total_d11 = 0, total_d13 = 0, total_d14 = 0, total_d15 = 0,
                total_d16 = 0, total_d17 = 0, total_d18 = 0, total_d19 = 0,
                total_d21 = 0, total_d22 = 0, total_d23 = 0, total_d24 = 0,
                total_d26 = 0, total_d27 = 0, total_d28 = 0, total_d29 = 0,
                total_d30 = 0, total_d31 = 0, total_d32 = 0, total_d33 = 0,
                total_d39 = 0, total_d40 = 0, total_d41 = 0,
                total_d42 = 0, total_d43 = 0, total_d44 = 0,
                total_d46 = 0, total_d47 = 0, total_d48 = 0, total_d49 = 0,
                total_d51 = 0, total_d52 = 0, total_d53 = 0, total_d54 = 0, total_d55 = 0,
                total_d56 = 0, total_d57 = 0, total_d60 = 0, total_d61 = 0,
                total_d62 = 0, total_d64 = 0, total_d65 = 0,
                total_d66 = 0, total_d67 = 0, total_d69 = 0, total_d70 = 0,
                total_d71 = 0, total_d72 = 0, total_d75 = 0, total_d76 = 0,
                total_d77 = 0, total_d78 = 0, total_d80 = 0, total_d81 = 0,
                total_d82 = 0, total_d83 = 0, total_d84 = 0, total_d85 = 0,
                total_d88 = 0, total_d89 = 0, total_d96 = 0, total_d97 = 0,
                total_d98 = 0, total_d99 = 0, total_g12 = 0, total_g13 = 0,
                total_g14 = 0, total_g15 = 0, total_g17 = 0, total_g18 = 0,
                total_g19 = 0, total_g20 = 0, total_g21 = 0, total_g22 = 0,
                total_g23 = 0, total_g24 = 0, total_g38 = 0, total_g39 = 0,
                total_g40 = 0, total_g41 = 0, total_g43 = 0, total_g44 = 0,
                total_g45 = 0, total_g46 = 0, total_g47 = 0, total_g48 = 0,
                total_g49 = 0, total_g50 = 0, total_g51 = 0, total_g73 = 0,
                total_g74 = 0, total_g75 = 0, total_g76 = 0, total_g77 = 0,
                total_g78 = 0, total_g80 = 0, total_g81 = 0, total_g82 = 0,
                total_g83 = 0, total_g88 = 0, total_g89 = 0, total_g96 = 0,
                total_g97 = 0, total_g98 = 0, total_g99 = 0;

        Connection con = acesso.novaTransacao();

        int i = 0;

        try {

            // Iterates January's movements as read, without accumulation.
            for (MovimentoMensal_ mm : balancete__.getMovimentoContabil()) {

                // Same account selection as the other loaders: the entity must match isolated or
                // consolidated mode, and the initial or final balance must be above zero.
                if (
                        (mm.getCodigoContabil().getEntidadeCtb() != tribunal && isolado) ||
                        ((!((mm.getMovimentoContabil().getSaldoInicialDbl() > 0.00)) &&
                        !((mm.getMovimentoContabil().getSaldoFinalDbl() > 0.00))) ||
                        (!isolado && mm.getCodigoContabil().getEntidadeCtb() != 0))
                        ) {
                    continue;
                }

                String conta = mm.getCodigoContabil().getContaContabil();

                // Looks up the nature of a level-6 chart account whose ID_PLANO starts with the
                // same first digit and whose name does not begin with "(-)". The filter uses only
                // that first digit, so all accounts sharing it get the same answer from the first
                // returned row.
                sql = "select NOME, NATUREZA from CONTABIL_PLANO_CONTA"
                        + " where nivel = 6"
                        + " and NATUREZA is not null"
                        + " and ID_PLANO like " + Util.quotarStr(mm.getCodigoContabil().getContaContabil().substring(0, 1) + "%")
                        + " and nome not like '(-)%'"
                        + " and ID_EXERCICIO = " + Global.exercicio;

                ResultSet rsNatureza = con.createStatement().executeQuery(sql);
                String naturezaConta;

                // The nature stored in the chart wins. Only when no row matches does the
                // first-digit rule apply: 1, 3, 5 and 7 debit, otherwise credit.
                if (rsNatureza.next()) {
                    naturezaConta = rsNatureza.getString(2);
                } else if (conta.startsWith("1") || conta.startsWith("3") || conta.startsWith("5") || conta.startsWith("7")) {
                    naturezaConta = "D";
                } else {
                    naturezaConta = "C";
                }
                // Closes the per-account statement right away, since a new one is created for
                // every account in the loop.
                rsNatureza.getStatement().close();

                double valor;
                // Both values below use the initial balance and differ only in which nature flag
                // they compare to. valor checks NatFinal, and valor_anterior checks NatInicial.
                if (mm.getMovimentoContabil().getNatFinal().equals(naturezaConta)) {
                    valor = mm.getMovimentoContabil().getSaldoInicialDbl();
                } else {
                    valor = mm.getMovimentoContabil().getSaldoInicialDbl() * -1;
                }

                double valor_anterior;
                // Worked case: initial balance 200, expected nature "D", NatInicial "D" and
                // NatFinal "C" give valor_anterior = 200 and valor = -200. Each bucket below picks
                // one of the two, so the sign can differ between buckets.
                if (mm.getMovimentoContabil().getNatInicial().equals(naturezaConta)) {
                    valor_anterior = mm.getMovimentoContabil().getSaldoInicialDbl();
                } else {
                    valor_anterior = mm.getMovimentoContabil().getSaldoInicialDbl() * -1;
                }

                //ATIVO ANTERIOR
                if (conta.startsWith("111100000")) {
                    total_d11 += valor_anterior;
                }

                if (conta.startsWith("112100000")) {
                    total_d13 += valor;
                }

                if (conta.startsWith("112200000")) {
                    total_d14 += valor;
                }

                if (conta.startsWith("112300000")) {
                    total_d15 += valor;
                }

                if (conta.startsWith("112400000")) {
                    total_d16 += valor;
                }

                if (conta.startsWith("112500000")) {
                    total_d17 += valor;
                }

                if (conta.startsWith("112600000")) {
                    total_d18 += valor;
                }

                if (conta.startsWith("112900000")) {
                    total_d19 += valor_anterior;
                }

                if (conta.startsWith("113100000")) {
                    total_d21 += valor_anterior;
                }

                if (conta.startsWith("113200000")) {
                    total_d22 += valor_anterior;
                }

                // d23 takes the unsigned initial balance, not valor or valor_anterior, so the
                // nature of these accounts does not change their sign.
                if (conta.startsWith("113300000")
                        || conta.startsWith("113400000")
                        || conta.startsWith("113500000")
                        || conta.startsWith("113800000")
                        || conta.startsWith("113600000")) {
                    total_d23 += mm.getMovimentoContabil().getSaldoInicialDbl();
                }

                if (conta.startsWith("113900000")) {
                    total_d24 += valor_anterior;
                }

                // Estoques
                if (conta.startsWith("114110100")) {
                    total_d26 += valor_anterior;
                }
                if (conta.startsWith("114110200")) {
                    total_d27 += valor_anterior;
                }
                if (conta.startsWith("114110500")) {
                    total_d28 += valor_anterior;
                }
                if (conta.startsWith("114110900")
                        || conta.startsWith("114111100")
                        || conta.startsWith("114111200")
                        || conta.startsWith("114111400")) {
                    total_d29 += valor_anterior;
                }
                if (conta.startsWith("114110300")
                        || conta.startsWith("114110800")
                        || conta.startsWith("114111500")
                        || conta.startsWith("114119900")
                        || conta.startsWith("114210000")
                        || conta.startsWith("114310000")) {
                    total_d30 += valor_anterior;
                }

                if (conta.startsWith("114900000")) {
                    total_d31 += valor_anterior;
                }
                if (conta.startsWith("115000000")) {
                    total_d32 += valor_anterior;
                }

                if (conta.startsWith("119000000")) {
                    total_d33 += valor_anterior;
                }

                // INVESTIMENTOS E APLICAÇÕES TEMPORÁRIAS A LONGO PRAZO
                if (conta.startsWith("121110100")
                        || conta.startsWith("121120100")
                        || conta.startsWith("121130100")
                        || conta.startsWith("121140100")
                        || conta.startsWith("121150100")) {
                    total_d39 += valor_anterior;
                }

                // This prefix set has four families, without 121120200, unlike the c40 set in
                // getBalancoSyriria13.
                if (conta.startsWith("121110200") || conta.startsWith("121130200") || conta.startsWith("121140200") || conta.startsWith("121150200")) {
                    total_d40 += valor_anterior;
                }

                if (conta.startsWith("121110300")
                        || conta.startsWith("121120300")
                        || conta.startsWith("121130300")
                        || conta.startsWith("121140300")
                        || conta.startsWith("121150300")) {
                    total_d41 += valor;
                }

                if (conta.startsWith("121110400") || conta.startsWith("121130400") || conta.startsWith("121140400") || conta.startsWith("121150400")) {
                    total_d42 += valor_anterior;
                }

                if (conta.startsWith("121110400") || conta.startsWith("121120400")) {

                }

                if (conta.startsWith("121110500") || conta.startsWith("121130500") || conta.startsWith("121140500") || conta.startsWith("121150500")) {
                    total_d43 += valor;
                }

                if (conta.startsWith("121119900") || conta.startsWith("121139900") || conta.startsWith("121149900") || conta.startsWith("121159900")) {
                    total_d44 += valor_anterior;
                }

                if (conta.startsWith("121210100")) {
                    total_d46 += valor_anterior;
                }
                if (conta.startsWith("121210200")) {
                    total_d47 += valor_anterior;
                }

                if (conta.startsWith("121210300")
                        || conta.startsWith("121210400")
                        || conta.startsWith("121210500")
                        || conta.startsWith("121210600")
                        || conta.startsWith("121210700")
                        || conta.startsWith("121219800")) {
                    total_d48 += valor_anterior;
                }

                if (conta.startsWith("121219900")) {
                    total_d49 += valor_anterior;
                }

                // IMOBILIZADOS EM ANDAMENTOS
                if (conta.startsWith("121310100")) {
                    total_d51 += valor_anterior;
                }
                if (conta.startsWith("121310200")) {
                    total_d52 += valor_anterior;
                }
                if (conta.startsWith("121310300")) {
                    total_d53 += valor_anterior;
                }
                // d54 matches two exact nine-digit codes, not a zero-padded family prefix.
                if (conta.startsWith("121310106") || conta.startsWith("121310199")) {
                    total_d54 += valor_anterior;
                }

                if (conta.startsWith("121319900")) {
                    total_d55 += valor_anterior;
                }

                // INTANGIVEIS
                if (conta.startsWith("121400000")) {
                    total_d56 += valor_anterior;
                }

                if (conta.startsWith("121900000")) {
                    total_d57 += valor_anterior;
                }

                // IMOVEIS
                if (conta.startsWith("122110100") || conta.startsWith("122130100") || conta.startsWith("122140100") || conta.startsWith("122150100")) {
                    total_d60 += valor_anterior;
                }

                if (conta.startsWith("122110200") || conta.startsWith("122130200") || conta.startsWith("122140200") || conta.startsWith("122150200")) {
                    total_d61 += valor_anterior;
                }

                if (conta.startsWith("122910100") || conta.startsWith("122930100") || conta.startsWith("122940100") || conta.startsWith("122950100")) {
                    total_d62 += valor_anterior;
                }

                if (conta.startsWith("122210100")) {
                    total_d64 += valor_anterior;
                }

                if (conta.startsWith("122210200")) {
                    total_d65 += valor_anterior;
                }

                if (conta.startsWith("122810100")) {
                    total_d66 += valor_anterior;
                }

                if (conta.startsWith("122910200")) {
                    total_d67 += valor_anterior;
                }

                if (conta.startsWith("122310100")) {
                    total_d69 += valor_anterior;
                }
                if (conta.startsWith("122310200")) {
                    total_d70 += valor_anterior;
                }

                if (conta.startsWith("122910300")) {
                    total_d71 += valor_anterior;
                }

                if (conta.startsWith("122700000")
                        || conta.startsWith("122910400")
                        || conta.startsWith("122920400")
                        || conta.startsWith("122930400")
                        || conta.startsWith("122940400")
                        || conta.startsWith("122950400")) {
                    total_d72 += valor_anterior;
                }

                if (conta.startsWith("123100000")) {
                    total_d75 += valor_anterior;
                }

                if (conta.startsWith("123200000")) {
                    total_d76 += valor_anterior;
                }

                if (conta.startsWith("123800000")) {
                    total_d77 += valor_anterior;
                }

                if (conta.startsWith("123900000")) {
                    total_d78 += valor_anterior;
                }

                if (conta.startsWith("124100000")) {
                    total_d80 += valor_anterior;
                }

                if (conta.startsWith("124200000")) {
                    total_d81 += valor_anterior;
                }

                if (conta.startsWith("124300000")) {
                    total_d82 += valor_anterior;
                }

                if (conta.startsWith("124800000")) {
                    total_d83 += valor_anterior;
                }

                if (conta.startsWith("124900000")) {
                    total_d84 += valor_anterior;
                }

                if (conta.startsWith("125000000")) {
                    total_d85 += valor_anterior;
                }

                // The same exact-membership lists as for c88 and c89. d88 uses the initial-nature
                // sign and d89 the final-nature sign.
                if (contas12Financeiro.contains(conta)) {
                    total_d88 += valor_anterior;
                }

                if (contas12Patrimonial.contains(conta)) {
                    total_d89 += valor;
                }

                // Contas de Controle
                if (conta.startsWith("711110000")) {
                    // The control account buckets d96 to d99 use valor, signed by NatFinal.
                    total_d96 += valor;
                }

                if (conta.startsWith("711200000")) {
                    total_d97 += valor;
                }

                if (conta.startsWith("711300000")) {
                    total_d98 += valor;
                }

                if (conta.startsWith("711900000")) {
                    total_d99 += valor;
                }

                //OBTER PASSIVO ANTERIOR
                //Passivo
                if (conta.startsWith("211100000") && Global.exercicio - 1 > 2015) {
                    total_g12 += valor_anterior;
                }

                if ((conta.startsWith("211110000")
                        || conta.startsWith("211120000")
                        || conta.startsWith("211130000")
                        || conta.startsWith("211140000")
                        || conta.startsWith("211150000"))
                        && Global.exercicio - 1 <= 2015) {
                    total_g12 += valor_anterior;
                }

                if (conta.startsWith("211200000")) {
                    total_g13 += valor_anterior;
                }

                if (conta.startsWith("211300000")) {
                    total_g14 += valor_anterior;
                }

                // The same year split decides g15: one family prefix after 2015, five subfamilies
                // up to 2015.
                if (conta.startsWith("211400000") && Global.exercicio - 1 > 2015) {
                    total_g15 += valor_anterior;
                }

                if ((conta.startsWith("211410000")
                        || conta.startsWith("211420000")
                        || conta.startsWith("211430000")
                        || conta.startsWith("211440000")
                        || conta.startsWith("211450000"))
                        && Global.exercicio - 1 <= 2015) {
                    total_g15 += valor_anterior;
                }

                //Emprestimo E Finaciamento Curto Prazo   
                if (conta.startsWith("212100000")
                        || conta.startsWith("212200000")) {
                    total_g17 += valor_anterior;
                }

                //Fornecedor
                if (conta.startsWith("212300000")
                        || conta.startsWith("212400000")) {
                    total_g18 += valor_anterior;
                }

                //Obrigações
                if (conta.startsWith("212500000")
                        || conta.startsWith("212600000")) {
                    total_g19 += valor_anterior;
                }
                //Demais
                if (conta.startsWith("212800000")
                        || conta.startsWith("212900000")) {
                    total_g20 += valor_anterior;
                }
                if (conta.startsWith("213000000")) {
                    total_g21 += valor_anterior;
                }
                //Obrigacoes com Repartições
                if (conta.startsWith("214000000")) {
                    total_g22 += valor_anterior;
                }
                // Demais obrigacoes a Curto Prazo
                if (conta.startsWith("217000000")) {
                    total_g23 += valor_anterior;
                }
                // g24 follows the same year split, with one family prefix for later years and
                // eleven listed prefixes for earlier ones.
                if ((conta.startsWith("21800000") && Global.exercicio - 1 > 2015)) {
                    total_g24 += valor_anterior;
                }
                if ((conta.startsWith("21810000")
                        || conta.startsWith("21820000")
                        || conta.startsWith("21830000")
                        || conta.startsWith("21840000")
                        || conta.startsWith("21850000")
                        || conta.startsWith("21881000")
                        || conta.startsWith("21882000")
                        || conta.startsWith("21891000")
                        || conta.startsWith("21892000")
                        || conta.startsWith("21893000")
                        || conta.startsWith("21894000")) && Global.exercicio - 1 <= 2015) {
                    total_g24 += valor_anterior;
                }

                //Emprestimo e Finaciamento L.P
                if (conta.startsWith("221100000")) {
                    total_g38 += valor_anterior;
                }
                //Fornecedor a L.P
                if (conta.startsWith("221200000")) {
                    total_g39 += valor_anterior;
                }
                //Obrigações a L.P
                if (conta.startsWith("221300000")) {
                    total_g40 += valor_anterior;
                }

                // The year split also applies to g41: family prefix after 2015, subfamily prefixes
                // up to 2015.
                if (conta.startsWith("221400000") && Global.exercicio - 1 > 2015) {
                    total_g41 += valor_anterior;
                }

                if ((conta.startsWith("221410000")
                        || conta.startsWith("221420000")
                        || conta.startsWith("221430000")
                        || conta.startsWith("221440000")
                        || conta.startsWith("221450000")) && Global.exercicio - 1 <= 2015) {
                    total_g41 += valor_anterior;
                }

                if (conta.startsWith("222100000")
                        || conta.startsWith("222200000")) {
                    total_g43 += valor_anterior;
                }
                if (conta.startsWith("222300000")
                        || conta.startsWith("222400000")) {
                    total_g44 += valor_anterior;
                }
                if (conta.startsWith("222500000")
                        || conta.startsWith("222600000")) {
                    total_g45 += valor_anterior;
                }
                if (conta.startsWith("222800000")
                        || conta.startsWith("222900000")) {
                    total_g46 += valor_anterior;
                }
                //Provisao a L.P
                if (conta.startsWith("223000000")) {
                    total_g47 += valor_anterior;
                }
                //Demais Obrigações a L.P
                if (conta.startsWith("224000000")) {
                    total_g48 += valor_anterior;
                }
                //Julgamento Precatorio
                if (conta.startsWith("227000000")) {
                    total_g49 += valor_anterior;
                }
                //Resultado Diferido
                if (conta.startsWith("228000000")) {
                    total_g50 += valor_anterior;
                }
                //Fundo de Reserva
                if (conta.startsWith("229000000")) {
                    total_g51 += valor_anterior;
                }

                //PASSIVO
                if (conta.startsWith("231000000") && Global.exercicio >= 2015) {
                    total_g73 += valor_anterior;
                }

                if ((conta.startsWith("231110000") || conta.startsWith("23121000") || conta.startsWith("23122000") || conta.startsWith("23123000") || conta.startsWith("23124000") || conta.startsWith("23125000")) && Global.exercicio < 2015) {
                    total_g73 += valor_anterior;
                }
                if (conta.startsWith("232000000")) {
                    total_g74 += valor_anterior;
                }
                if (conta.startsWith("233000000")) {
                    total_g75 += valor_anterior;
                }
                if (conta.startsWith("234000000")) {
                    total_g76 += valor_anterior;
                }
                if (conta.startsWith("235000000")) {
                    total_g77 += valor_anterior;
                }
                if (conta.startsWith("236000000")) {
                    total_g78 += valor_anterior;
                }
                if (conta.startsWith("237110200")
                        || conta.startsWith("237120200")
                        || conta.startsWith("237130200")
                        || conta.startsWith("237140200")
                        || conta.startsWith("237150200")
                        || conta.startsWith("237210200")
                        || conta.startsWith("237210500")
                        || conta.startsWith("237220200")
                        || conta.startsWith("237220500")
                        || conta.startsWith("237230200")
                        || conta.startsWith("237230500")
                        || conta.startsWith("237240200")
                        || conta.startsWith("237240500")
                        || conta.startsWith("237250200")
                        || conta.startsWith("237250500")) {
                    total_g81 += valor_anterior;
                }
                if (conta.startsWith("237110100")
                        || conta.startsWith("237110400")
                        || conta.startsWith("237120100")
                        || conta.startsWith("237120400")
                        || conta.startsWith("237120100")
                        || conta.startsWith("237130100")
                        || conta.startsWith("237130400")
                        || conta.startsWith("237140100")
                        || conta.startsWith("237140400")
                        || conta.startsWith("237150100")
                        || conta.startsWith("237150400")
                        || conta.startsWith("237210100")
                        || conta.startsWith("237210400")
                        || conta.startsWith("237210600")
                        || conta.startsWith("237220100")
                        || conta.startsWith("237220400")
                        || conta.startsWith("237220600")
                        || conta.startsWith("237230100")
                        || conta.startsWith("237230400")
                        || conta.startsWith("237230600")
                        || conta.startsWith("237240100")
                        || conta.startsWith("237240400")
                        || conta.startsWith("237240600")
                        || conta.startsWith("237250100")
                        || conta.startsWith("237250400")
                        || conta.startsWith("237250600")) {
                    total_g80 += valor_anterior;
                }
                if (conta.startsWith("237110300")
                        || conta.startsWith("237120300")
                        || conta.startsWith("237130300")
                        || conta.startsWith("237140300")
                        || conta.startsWith("237150300")
                        || conta.startsWith("237210300")
                        || conta.startsWith("237220300")
                        || conta.startsWith("237230300")
                        || conta.startsWith("237240300")
                        || conta.startsWith("237250300")) {
                    total_g82 += valor_anterior;
                }
                if (conta.startsWith("239000000")) {
                    total_g83 += valor_anterior;
                }

                //Superavit / Déficit Financeiro
                if (contas21Financeiro.contains(conta) || conta.startsWith("631100000")) {
                    total_g88 += valor_anterior;
                }

                //Superavit / Déficit Patrimonial
                if (contas21Patrimonial.contains(conta)) {
                    total_g89 += valor_anterior;
                }

                //Conta de Controle
                if (conta.startsWith("712110000")) {
                    total_g96 += valor_anterior;
                }
                if (conta.startsWith("712200000")) {
                    total_g97 += valor_anterior;
                }
                if (conta.startsWith("712300000")) {
                    total_g98 += valor_anterior;
                }
                if (conta.startsWith("712900000")) {
                    total_g99 += valor_anterior;
                }
            }

            // The connection closes only when the loop finishes. A SQLException, for example from
            // the nature lookup, skips the close, is logged, and the totals gathered so far are
            // still written below.
            con.close();
        } catch (SQLException ex) {
            Logger.getLogger(RptSyririaPatrimonial.class.getName()).log(Level.SEVERE, null, ex);
        }

        //ATIVO ANTERIOR
        param.put("d11", total_d11);
        param.put("d13", total_d13);
        param.put("d14", total_d14);
        param.put("d15", total_d15);
        param.put("d16", total_d16);
        param.put("d17", total_d17);
        param.put("d18", total_d18);
        param.put("d19", total_d19);
        param.put("d21", total_d21);
        param.put("d22", total_d22);
        param.put("d23", total_d23);
        param.put("d24", total_d24);
        param.put("d26", total_d26);
        param.put("d27", total_d27);
        param.put("d28", total_d28);
        param.put("d29", total_d29);
        param.put("d30", total_d30);
        param.put("d31", total_d31);
        param.put("d32", total_d32);
        param.put("d33", total_d33);
        param.put("d33", total_d33);
        param.put("d39", total_d39);
        param.put("d40", total_d40);
        param.put("d41", total_d41);
        param.put("d42", total_d42);
        param.put("d43", total_d43);
        param.put("d44", total_d44);
        param.put("d46", total_d46);
        param.put("d47", total_d47);
        param.put("d48", total_d48);
        param.put("d49", total_d49);
        param.put("d51", total_d51);
        param.put("d52", total_d52);
        param.put("d53", total_d53);
        param.put("d54", total_d54);
        param.put("d55", total_d55);
        param.put("d56", total_d56);
        param.put("d57", total_d57);
        param.put("d60", total_d60);
        param.put("d61", total_d61);
        param.put("d62", total_d62);
        param.put("d64", total_d64);
        param.put("d65", total_d65);
        param.put("d66", total_d66);
        param.put("d67", total_d67);
        param.put("d69", total_d69);
        param.put("d70", total_d70);
        param.put("d71", total_d71);
        param.put("d72", total_d72);
        param.put("d75", total_d75);
        param.put("d76", total_d76);
        param.put("d77", total_d77);
        param.put("d78", total_d78);
        param.put("d80", total_d80);
        param.put("d81", total_d81);
        param.put("d82", total_d82);
        param.put("d83", total_d83);
        param.put("d84", total_d84);
        param.put("d85", total_d85);
        param.put("d88", total_d88);
        param.put("d89", total_d89);
        param.put("d96", total_d96);
        param.put("d97", total_d97);
        param.put("d98", total_d98);
        param.put("d99", total_d99);

        //PASSIVO ANTERIOR
        param.put("g12", total_g12);
        param.put("g13", total_g13);
        param.put("g14", total_g14);
        param.put("g15", total_g15);
        param.put("g17", total_g17);
        param.put("g18", total_g18);
        param.put("g19", total_g19);
        param.put("g20", total_g20);
        param.put("g21", total_g21);
        param.put("g22", total_g22);
        param.put("g23", total_g23);
        param.put("g24", total_g24);
        param.put("g38", total_g38);
        param.put("g39", total_g39);
        param.put("g40", total_g40);
        param.put("g41", total_g41);
        param.put("g43", total_g43);
        param.put("g44", total_g44);
        param.put("g45", total_g45);
        param.put("g46", total_g46);
        param.put("g47", total_g47);
        param.put("g48", total_g48);
        param.put("g49", total_g49);
        param.put("g50", total_g50);
        param.put("g51", total_g51);
        param.put("g73", total_g73);
        param.put("g74", total_g74);
        param.put("g75", total_g75);
        param.put("g76", total_g76);
        param.put("g77", total_g77);
        param.put("g78", total_g78);
        param.put("g74", total_g74);
        param.put("g80", total_g80);
        param.put("g81", total_g81);
        param.put("g82", total_g82);
        param.put("g83", total_g83);
        param.put("g88", total_g88);
        param.put("g89", total_g89);
        param.put("g96", total_g96);
        param.put("g97", total_g97);
        param.put("g98", total_g98);
        param.put("g99", total_g99);

    }


    /**
     * Returns the exact ID_PLANO codes of the current exercise whose SUPERAVIT flag equals the
     * given value. tipo 1 restricts the codes to those starting with 11 or 12, and tipo 2 to those
     * starting with 21 or 22. Any other tipo adds no restriction and returns codes from every
     * group. An empty result makes the matching contains tests always false.
     */
    private List<String> getContas(int tipo, String superavit) {
        String and = "";
        List<String> result = new ArrayList<String>();
        // Tests the first two characters of ID_PLANO against the group prefixes with SQL
        // SUBSTRING.
        if (tipo == 1) {
            and = "\nAND (SUBSTRING(P.ID_PLANO FROM 1 FOR 2) = '11' OR SUBSTRING(P.ID_PLANO FROM 1 FOR 2) = '12')";
        } else if (tipo == 2) {
            and = "\nAND (SUBSTRING(P.ID_PLANO FROM 1 FOR 2) = '21' or SUBSTRING(P.ID_PLANO FROM 1 FOR 2) = '22')";
        }

        // The superavit value is quoted through Util.quotarStr, while the exercise number is
        // concatenated as a number.
        String sql = "SELECT P.ID_PLANO\n"
                + "FROM CONTABIL_PLANO_CONTA P \n"
                + "WHERE P.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND P.SUPERAVIT = " + Util.quotarStr(superavit) + and;

        // Collects every row in query order; codes are not deduplicated, which does not affect the
        // contains tests that use them.
        EddyDataSource.Query qry = acesso.newQuery(sql);
        while (qry.next()) {
            result.add(qry.getString("ID_PLANO"));
        }

        return result;
    }

    /**
     * Classe utilizada para preencher o relatório
     */
    public class PatrimonioDataSource implements JRDataSource {

        /**
         * The rows handed to Jasper. exibirRelatorio passes a one-element list holding the map
         * with the "listar" entry.
         */
        private List itens;
        /**
         * Cursor that starts before the first row, so the first next() moves it to index 0.
         */
        private int i = -1;

        /**
         * Keeps the given list itself; later changes to that list are visible to the report.
         */
        public PatrimonioDataSource(List arrayitens) {
            itens = arrayitens;
        }

        /**
         * Advances the cursor and reports whether a row exists. Worked case: with one row, the
         * first call makes i 0 and returns true, and the second makes i 1 and returns false.
         */
        public boolean next() throws JRException {
            i++;
            return i < itens.size();
        }

        /**
         * Only the field "listar" has a value: a JRBeanCollectionDataSource built over this
         * source's whole list, not over the current row's "listar" entry. Every other field name
         * returns null.
         */
        public Object getFieldValue(JRField campo) throws JRException {
            if ("listar".equals(campo.getName())) {
                return new JRBeanCollectionDataSource(itens);
            }
            return null;
        }
    }
}
