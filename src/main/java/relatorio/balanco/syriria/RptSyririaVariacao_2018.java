/*
 * Builds a two-year variation report as a JasperReports print. exibirRelatorio first gathers
 * header values from CONTABIL_ORGAO and EXERCICIO into a parameter map; loaders then read stored
 * XML balancetes from CONTABIL_TRIBUNAL_ARQUIVO and add account-prefix sums into that same map.
 * The contábil loaders put c/f keys for Global.exercicio and d/g keys for the year before, with
 * c64–c67 and d64–d67 put as zeros; the conta-corrente loaders run after them and overwrite those
 * eight keys when their files load. The month-mes loaders combine months 1 to mes when mes is
 * above 1, and the month-12 loaders combine months 1 to 12, both through ArquivoAnteriorAcumulado.
 * The fields tribunal, total_c64, total_d64 and the parsed balancetes are shared between methods,
 * so tribunal must be read before any loader runs and the loader order matters.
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

public class RptSyririaVariacao_2018 {

    /**
     * Database access used for every query here, both through result sets and through new
     * transaction connections.
     */
    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * Last contábil balancete parsed. getBalancoSyriria13ExercicioAnterior sets it to the
     * prior-year month-mes file and getBalancoSyriria13 then replaces it with the current-year
     * file, so its value depends on which loader ran last.
     */
    private BalanceteContabilGeral_ balancete__;
    /**
     * Month file parsed by whichever conta-corrente loader ran last; the current-year, prior-year
     * and month-1 loaders all write it.
     */
    private DetalheMovimentoMensal_ balancete_corrente;
    /**
     * Month-12 conta-corrente file, written by both month-12 loaders; the current-year one runs
     * later inside exibirRelatorio and leaves its file here.
     */
    private DetalheMovimentoMensal_ balancete_correnteMes12;
    private String cmd = "";
    /**
     * Month 1 to 12, or 13 for the annual closing shown as ANUAL; it selects MES_REFERENCIA and
     * sizes the month arrays in the loaders.
     */
    private int mes;
    private String orgao;
    /**
     * true opens a JasperViewer window; false sends the report straight to printing.
     */
    private Boolean ver_tela = true;
    /**
     * Movement list that getBalancoSyriria13 sums: the single month file when mes is 1, otherwise
     * the combined result of months 1 to mes.
     */
    private List<MovimentoMensal_> contasContabeis;
    /**
     * Row lists replaced on each load: contasCorrentesMes12 by the month-12 loaders,
     * contasCorrentes by the month-mes and month-1 conta-corrente loaders.
     */
    private List<ContaCorrente> contasCorrentesMes12;
    private List<ContaCorrente> contasCorrentes;
    /**
     * Combined prior-year contábil rows, set only when every earlier month loads; nothing else in
     * this class reads it.
     */
    private List<MovimentoMensal_> contasContabeis13Anterior;
    /**
     * SQL suffixes chosen once in the constructor and appended to the contábil and conta-corrente
     * file queries; each begins with a newline so it forms its own AND clause.
     */
    private String where_sql;
    private String where_sql_corrente;
    /**
     * ID_TRIBUNAL of the organ, read in exibirRelatorio and -1 until then. In isolated mode every
     * loader keeps only rows whose entity code equals it, so a loader called before
     * exibirRelatorio matches only rows whose entity is -1.
     */
    private int tribunal = -1;
    private boolean isolado;
    /**
     * Running sums shared across methods rather than locals: the prior-year and month-1
     * conta-corrente loaders add to total_d64, the current-year ones to total_c64. They start at
     * zero only at construction and nothing here resets them, so a second exibirRelatorio on the
     * same instance adds onto the first run's values.
     */
    private double total_d64 = 0.00d;
    private double total_c64 = 0.00d;

    /**
     * Only stores settings and opens the progress dialog; no data is read until exibirRelatorio.
     * visualizar and isolado are Boolean objects unboxed here, so null for either throws
     * NullPointerException. orgao is later concatenated into SQL without quotes, both as ID_ORGAO
     * = orgao and inside IN (...), so it must be text that is valid SQL in both places.
     */
    public RptSyririaVariacao_2018(Acesso acessoSistema, Boolean visualizar, Boolean isolado, java.awt.Dialog dlg, int mes, String orgao) {
        this.mes = mes;
        this.orgao = orgao;
        this.acesso = acessoSistema;
        this.ver_tela = visualizar;
        this.isolado = isolado;
        // Isolated mode reads the ISOL files and filters rows by tribunal; combined mode reads the
        // CONJ files. Every loader also retries with the CONJ file when an ISOL file is missing.
        if (isolado) {
            this.where_sql = "\nand DESCRICAO = 'SYRIRIA - CONTA CONTABIL ISOL'";
            this.where_sql_corrente = "\nand DESCRICAO = 'SYRIRIA - CONTA CORRENTE ISOL'";
        } else {
            this.where_sql = "\nand DESCRICAO = 'SYRIRIA - CONTA CONTABIL CONJ'";
            this.where_sql_corrente = "\nand DESCRICAO = 'SYRIRIA - CONTA CORRENTE CONJ'";
        }
        // The dialog is owned by the caller's dialog and stays open until exibirRelatorio disposes
        // it or hides it before printing.
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // update(getGraphics()) paints the dialog synchronously instead of waiting for a queued
        // repaint, so the label is visible before the work that follows.
        progress.update(progress.getGraphics());
    }

    /**
     * Runs the whole report: header values, the four loaders in a fixed order, then fill and
     * output. Errors while reading the header are only logged and leave those values null. The
     * loader calls sit outside any try here, so an unchecked exception from them propagates to the
     * caller before progress.dispose() is reached and the dialog stays open.
     */
    public void exibirRelatorio() {
        InputStream gif_data = null;
        String cidade = null, estado = null, setor = null, nome_orgao = null;
        
        // The header reads the globally selected organ Global.Orgao.id, quoted, and not the orgao
        // argument that the loaders and the organ-name query below use.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ID_TRIBUNAL FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // Only the first row is read. If there is none, getString throws, the catch logs it
            // and every header value stays at its initial value: null for the strings and bytes,
            // -1 for tribunal.
            qry.next();
            nome_orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
            // tribunal must be set before the loaders run, because their isolated-mode filter
            // compares each row's entity code with it.
            tribunal = qry.getInt(5);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // The coat of arms is decoded from the stored bytes by the AWT toolkit; when there are no
        // bytes the logo key is not put at all.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        // Footer text is the user name, a dash and today's date formatted by
        // Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());
        HashMap parametros = new HashMap();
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
        // Only the exact string 010000 selects Legislativo; any other orgao value, a list of ids
        // included, is labeled Executivo.
        if (orgao.equals("010000")) {
            parametros.put("poder", "Legislativo");
        } else {
            parametros.put("poder", "Executivo");
        }
        parametros.put("referencia", "ACUMULADO");
        // Month 13 is labeled ANUAL; months 1 to 12 take their names from Util.getNomeMes after a
        // byte cast.
        if (mes == 13) {
            parametros.put("mes", "ANUAL");
        } else {
            parametros.put("mes", Util.getNomeMes((byte) mes));
        }
        if (brasao_bytes != null) {
            parametros.put("img", gif_data);
        }

        // Three signer names and titles from the current exercise row go to the template as
        // assinatura1–3 and cargo_assina1–3.
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3 FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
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

        // orgao goes inside IN (...) unquoted, so a comma-separated id list gives one line per
        // organ, ordered by id; each id is passed through the ##.##.## mask and each line ends
        // with a newline.
        sql = "SELECT ID_ORGAO, NOME FROM CONTABIL_ORGAO WHERE ID_ORGAO IN (" + orgao + ") order by 1";
        qry = acesso.getQuery(sql);
        String nome_do_orgao = "";
        try {
            while (qry.next()) {
                nome_do_orgao += Util.mascarar("##.##.##", qry.getString(1)) + " - " + qry.getString(2) + "\n";
            }
        } catch (SQLException e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        // When no organ matches, the label falls back to "Modelo SYRIRIA".
        if (nome_do_orgao.equals("")) {
            parametros.put("nome_orgao", "Modelo SYRIRIA");
        } else {
            parametros.put("nome_orgao", nome_do_orgao);
        }

        // Order matters: each contábil loader puts zero c64–c67 or d64–d67, and the conta-corrente
        // loaders that follow replace those keys, so swapping the pairs would let the zeros win.
        // Prior-year loaders run before current-year ones, so balancete__, balancete_corrente and
        // balancete_correnteMes12 end up holding current-year files.
        getBalancoSyriria13ExercicioAnterior(parametros);
        getBalancoSyriria13(parametros);
        getBalancoCorrenteSyriria13AnoAnterior(parametros);
        getBalancoCorrenteSyriria13(parametros);
        // The detail data is only the exercise id: one map per matching EXERCICIO row, collected
        // into lst_1 and put under listar.
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        qry = acesso.getQuery(sql);
        HashMap fields = new HashMap();
        JasperPrint impressao = null;
        try {
            ArrayList<HashMap> lst_1 = new ArrayList<HashMap>();
            while (qry.next()) {
                HashMap fields_1 = new HashMap();
                fields_1.put("exercicio", qry.getString(1));
                lst_1.add(fields_1);

            }
            fields.put("listar", lst_1);

            ArrayList<HashMap> lst = new ArrayList<HashMap>();
            // The outer list has one element, so VariacaoDataSource yields exactly one record; all
            // the sums reach the template through parametros, not through the data source.
            lst.add(fields);
            VariacaoDataSource ds = new VariacaoDataSource(lst);

            // Exercises from 2019 on use the 2020 layout and earlier ones the 2018 layout; both
            // are read from the classpath with getResourceAsStream.
            if (Global.exercicio >= 2019) {
                impressao = JasperFillManager.fillReport(getClass()
                        .getResourceAsStream("/rpt/bal_variacaoMCASP_2020.jasper"),
                        parametros, ds);
            } else {
                impressao = JasperFillManager.fillReport(getClass()
                        .getResourceAsStream("/rpt/bal_variacaoMCASP_2018.jasper"),
                        parametros, ds);
            }

            // The false argument to JasperViewer means closing the viewer window does not exit the
            // application.
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);

            } else {
                // The dialog is hidden before printing; printReport with false prints without
                // showing a print dialog.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }

        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }

        // Reached after success and after a caught fill or print error, closing the dialog opened
        // in the constructor.
        progress.dispose();

    }

    /**
     * Sums closing balances from the current-year contábil file for mes into c10–c46 and f10–f58,
     * keyed by account prefix. When mes > 1, the files for months 1 to mes are accumulated first.
     * It also puts c64–c67 from locals that stay at zero, so getBalancoCorrenteSyriria13 must run
     * afterwards to give them values. It reassigns balancete__ and contasContabeis.
     */
    public void getBalancoSyriria13(Map param) {

        double total_c10 = 0.00d;
        double total_c11 = 0.00d;
        double total_c12 = 0.00d;
        double total_c14 = 0.00d;
        double total_c15 = 0.00d;
        double total_c16 = 0.00d;
        double total_c17 = 0.00d;
        double total_c19 = 0.00d;
        double total_c20 = 0.00d;
        double total_c21 = 0.00d;
        double total_c23 = 0.00d;
        double total_c24 = 0.00d;
        double total_c25 = 0.00d;
        double total_c26 = 0.00d;
        double total_c27 = 0.00d;
        double total_c29 = 0.00d;
        double total_c30 = 0.00d;
        double total_c31 = 0.00d;
        double total_c32 = 0.00d;
        double total_c33 = 0.00d;
        double total_c34 = 0.00d;
        double total_c35 = 0.00d;
        double total_c36 = 0.00d;
        double total_c36a = 0.00d;
        double total_c38 = 0.00d;
        double total_c39 = 0.00d;
        double total_c40 = 0.00d;
        double total_c41 = 0.00d;
        double total_c41a = 0.00d;
        double total_c43 = 0.00d;
        double total_c44 = 0.00d;
        double total_c45 = 0.00d;
        double total_c46 = 0.00d;

        // The local total_c64 shadows the field of the same name, so sums that the conta-corrente
        // loaders add to the field never reach this method's c64 put.
        double total_c64 = 0.00d;
        double total_c65 = 0.00d;
        double total_c66 = 0.00d;
        double total_c67 = 0.00d;

        double total_f10 = 0.00d;
        double total_f11 = 0.00d;
        double total_f12 = 0.00d;
        double total_f13 = 0.00d;
        double total_f14 = 0.00d;

        double total_f16 = 0.00d;
        double total_f17 = 0.00d;
        double total_f18 = 0.00d;
        double total_f19 = 0.00d;
        double total_f20 = 0.00d;
        double total_f21 = 0.00d;

        double total_f23 = 0.00d;
        double total_f24 = 0.00d;
        double total_f25 = 0.00d;
        double total_f26 = 0.00d;

        double total_f28 = 0.00d;
        double total_f29 = 0.00d;
        double total_f30 = 0.00d;
        double total_f31 = 0.00d;
        double total_f32 = 0.00d;

        double total_f35 = 0.00d;
        double total_f36 = 0.00d;
        double total_f37 = 0.00d;
        double total_f38 = 0.00d;
        double total_f39 = 0.00d;
        double total_f40 = 0.00d;
        double total_f41 = 0.00d;
        double total_f41a = 0.00d;

        double total_f43 = 0.00d;
        double total_f44 = 0.00d;
        double total_f45 = 0.00d;
        double total_f45a = 0.00d;
        double total_f45b = 0.00d;

        double total_f47 = 0.00d;
        double total_f48 = 0.00d;
        double total_f49 = 0.00d;

        double total_f51 = 0.00d;
        double total_f52 = 0.00d;
        double total_f53 = 0.00d;
        double total_f54 = 0.00d;
        double total_f55 = 0.00d;
        double total_f56 = 0.00d;
        double total_f57 = 0.00d;
        double total_f58 = 0.00d;

        // The month-mes query has no ARMAZENADO = 'S' condition, unlike the earlier-month queries
        // further down; where_sql adds the ISOL or CONJ DESCRICAO filter.
        String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\nwhere ID_ORGAO = " + orgao + "\nand ID_EXERCICIO = " + Global.exercicio + "\nand MES_REFERENCIA = " + mes + this.where_sql;
        //carrega os balancetes
        Connection c = null;

        try {
            String xml = null;

            try {
                // Each loader opens its own transaction connection, and the finally below closes
                // it on every exit, the early returns included.
                c = acesso.novaTransacao();
                ResultSet rs = c.createStatement().executeQuery(sql);

                // In isolated mode the first rs.next() consumes the ISOL row when it exists; when
                // it does not, the statement is closed and the CONJ file of the same month is
                // queried on the same connection.
                if (isolado) {
                    if (!rs.next()) {
                        rs.getStatement().close();
                        sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\nwhere ID_ORGAO = " + orgao + "\nand ID_EXERCICIO = " + Global.exercicio + "\nand MES_REFERENCIA = " + mes + "\nand DESCRICAO = 'SYRIRIA - CONTA CONTABIL CONJ'";
                        rs = c.createStatement().executeQuery(sql);
                    }
                }

                // getRow is 0 while the cursor is still before the first row, which is the case
                // after the combined-mode query or the CONJ fallback. When the ISOL row was
                // already found above, getRow is 1 and the cursor stays put. On an empty result
                // getString then throws and control reaches the outer catch with xml still null.
                if (rs.getRow() == 0) rs.next();
                // COMPACTADO 'S' marks a compressed DOCUMENTO that
                // FrmBalancetesExportados.descompactar expands; any other flag means plain bytes.
                // Both become text with the platform default charset.
                if (Util.extrairStr(rs.getString(1)).equals("S")) {
                    xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                } else {
                    xml = new String(rs.getBytes(2));
                }
                rs.getStatement().close();
                try {
                    // Up to three parses are tried: this one, with the XmlFriendlyReplacer mapping
                    // of _- to _ and ExportarContasCorrentes settings; a plain XStream with the
                    // same settings; and, if that also throws, the outer catch with
                    // ExportarContasContabeis settings.
                    XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));

                    ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                    balancete__ = (BalanceteContabilGeral_) x.fromXML(xml);
                } catch (Exception ex) {
                    XStream x = new XStream();
                    ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                    if (xml != null) {
                        balancete__ = (BalanceteContabilGeral_) x.fromXML(xml);
                    } else {
                        Util.mensagemErro("O XML do mes " + mes + " não foi armazenado");
                        return;
                    }
                }
            } catch (Exception ex) {
                // Any failure in the block above lands here, including a month with no row. It
                // retries with the ExportarContasContabeis configuration on whatever xml was read
                // before the failure, or reports the month and returns when none was read.
                if (xml == null) {
                    Util.mensagemErro("O XML do mes " + mes + " não foi armazenado");
                    return;
                }
                XStream x = new XStream(new XppDriver());
                ExportarContasContabeis.prepararXStream(x, null, 0);
                balancete__ = (BalanceteContabilGeral_) x.fromXML(xml);
            }
        } finally {
            // System.gc() is requested after every load, successful or not, once the connection is
            // closed.
            fecharConexao(c);
            System.gc();
        }

        // Example with mes = 4: meses has four slots, slot 3 takes the file parsed above and the
        // loop fills slots 0 to 2 with months 1 to 3. With mes = 13 the loop reads months 1 to 12
        // and slot 12 holds the month-13 file.
        if (mes != 1) {
            BalanceteContabilGeral_[] meses = new BalanceteContabilGeral_[mes];
            meses[mes - 1] = balancete__;
            for (int m = 1; m < mes; m++) {
                // Earlier months are read through acesso.getVector, so each row is an Object[]
                // with COMPACTADO at index 0 and DOCUMENTO at index 1, in select order.
                sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO \nwhere ARMAZENADO = 'S'\nand ID_ORGAO = " + orgao + "\nand ID_EXERCICIO = " + Global.exercicio + "\nand MES_REFERENCIA = " + m + this.where_sql;
                Vector<Object[]> v = acesso.getVector(sql);

                if (isolado) {
                    if (v.isEmpty()) {
                        sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO \nwhere ARMAZENADO = 'S'\nand ID_ORGAO = " + orgao + "\nand ID_EXERCICIO = " + Global.exercicio + "\nand MES_REFERENCIA = " + m + "\nand DESCRICAO = 'SYRIRIA - CONTA CONTABIL CONJ'";
                        v = acesso.getVector(sql);
                        // A month with neither an ISOL nor a CONJ file is skipped and its slot
                        // stays null. The null check below then skips accumulation, and the
                        // method returns without putting any total.
                        if (v.isEmpty()) {
                            continue;
                        }
                    }
                }
                // In combined mode a missing month ends the loop after a message; that slot and
                // all later ones stay null, so the check below makes the method return with no
                // totals put.
                if (v.isEmpty()) {
                    Util.mensagemErro("O XML do mes " + m + " não foi armazenado");
                    break;
                }

                // If several files match a month, only the first row is used.
                byte[] data = (byte[]) v.get(0)[1];
                String xml;
                if (Util.extrairStr(v.get(0)[0]).equals("S")) {
                    try {
                        xml = new String(FrmBalancetesExportados.descompactar(data));
                    } catch (IOException ex) {
                        // A decompression failure is rethrown unchecked; it leaves this method
                        // and, because exibirRelatorio calls the loaders outside its try,
                        // exibirRelatorio too.
                        throw new RuntimeException(ex);
                    }
                } else {
                    xml = new String(data);
                }
                // Earlier months are parsed once with a plain XStream and ExportarContasContabeis
                // settings, without the fallbacks used for the month-mes file; a parse error
                // propagates out of the method.
                XStream xstream = new XStream();
                ExportarContasContabeis.prepararXStream(xstream, null, 0);
                BalanceteContabilGeral_ balancete = (BalanceteContabilGeral_) xstream.fromXML(xml);

                meses[m - 1] = balancete;
            }
            // Any null slot, from a skipped or missing month, makes the method return before
            // summing.
            boolean ok = true;
            for (BalanceteContabilGeral_ balancete : meses) {
                if (balancete == null) {
                    ok = false;
                    break;
                }
            }
            if (ok) {
                BalanceteContabilGeral_ balancete = ArquivoAnteriorAcumulado.getAcumulado(meses, 1, mes);
                contasContabeis = balancete.getMovimentoContabil();
            } else {
                return;
            }
        } else {
            contasContabeis = balancete__.getMovimentoContabil();
        }

        for (MovimentoMensal_ mm : contasContabeis) {
            // A row is summed only if it is in scope and has a positive balance. In isolated mode
            // its entity code must equal tribunal; in combined mode any entity passes that test. A
            // positive initial balance then suffices, but a row with only a positive final balance
            // also needs isolated mode or entity 0. Examples in combined mode: entity 5, initial
            // 0, final 80 is skipped; the same row with entity 0 is summed; initial 10 with final
            // −3 is summed and lowers its totals by 3.
            if ((mm.getCodigoContabil().getEntidadeCtb() == tribunal || !isolado) && (mm.getMovimentoContabil().getSaldoInicialDbl() > 0 || (mm.getMovimentoContabil().getSaldoFinalDbl() > 0 && (isolado || mm.getCodigoContabil().getEntidadeCtb() == 0)))) {
                String conta = mm.getCodigoContabil().getContaContabil();
                // Every total uses the final balance, even for rows that qualified only through
                // their initial balance.
                double valor = mm.getMovimentoContabil().getSaldoFinalDbl();

                // Prefixes are nine-character strings tested with startsWith in independent ifs,
                // so one account can feed several totals and only codes whose first nine
                // characters match count. A code starting 411920000 does not start with 411000000,
                // so it only lowers c10.
                if (conta.startsWith("411000000")) {
                    total_c10 += valor;
                }
                if (conta.startsWith("411920000")) {
                    total_c10 -= valor;
                }
                if (conta.startsWith("412000000")) {
                    total_c11 += valor;
                }

                // Accounts under 421120000 are subtracted from both c11 and c14. Example: such an
                // account with final 50 lowers c11 and c14 by 50 each, while an account under
                // 421000000 with final 200 raises c14 by 200.
                if (conta.startsWith("421120000")) {
                    total_c11 -= valor;
                }
                if (conta.startsWith("413000000")) {
                    total_c12 += valor;
                }

                if (conta.startsWith("421000000")) {
                    total_c14 += valor;
                }
                if (conta.startsWith("421120000")) {
                    total_c14 -= valor;
                }

                if (conta.startsWith("422000000")) {
                    total_c15 += valor;
                }
                if (conta.startsWith("423000000")) {
                    total_c16 += valor;
                }
                if (conta.startsWith("424000000")) {
                    total_c17 += valor;
                }

                if (conta.startsWith("431000000")) {
                    total_c19 += valor;
                }
                if (conta.startsWith("432000000")) {
                    total_c20 += valor;
                }
                if (conta.startsWith("433000000")) {
                    total_c21 += valor;
                }

                if (conta.startsWith("441000000")) {
                    total_c23 += valor;
                }
                if (conta.startsWith("442000000")) {
                    total_c24 += valor;
                }
                if (conta.startsWith("444000000")) {
                    total_c25 += valor;
                }
                if (conta.startsWith("445000000")) {
                    total_c26 += valor;
                }
                // c27 is the only c total fed by two prefixes, 443000000 and 449000000.
                if (conta.startsWith("443000000") || conta.startsWith("449000000")) {
                    total_c27 += valor;
                }

                if (conta.startsWith("451000000")) {
                    total_c29 += valor;
                }
                if (conta.startsWith("452000000")) {
                    total_c30 += valor;
                }
                if (conta.startsWith("453000000")) {
                    total_c31 += valor;
                }
                if (conta.startsWith("454000000")) {
                    total_c32 += valor;
                }
                if (conta.startsWith("455000000")) {
                    total_c33 += valor;
                }
                if (conta.startsWith("456000000")) {
                    total_c34 += valor;
                }
                if (conta.startsWith("457000000")) {
                    total_c35 += valor;
                }
                if (conta.startsWith("458000000")) {
                    total_c36 += valor;
                }
                // 459000000 feeds total_c36a, which is put under the key c37 below; 465000000
                // feeds c41a, put under its own name.
                if (conta.startsWith("459000000")) {
                    total_c36a += valor;
                }

                if (conta.startsWith("461000000")) {
                    total_c38 += valor;
                }
                if (conta.startsWith("462000000")) {
                    total_c39 += valor;
                }
                if (conta.startsWith("463000000")) {
                    total_c40 += valor;
                }
                if (conta.startsWith("464000000")) {
                    total_c41 += valor;
                }
                if (conta.startsWith("465000000")) {
                    total_c41a += valor;
                }

                if (conta.startsWith("491000000")) {
                    total_c43 += valor;
                }
                if (conta.startsWith("495000000")) {
                    total_c44 += valor;
                }
                if (conta.startsWith("497000000")) {
                    total_c45 += valor;
                }
                if (conta.startsWith("499000000")) {
                    total_c46 += valor;
                }

                // The accounts with prefixes starting 3 feed the f totals with the same rules;
                // f15, f22, f27, f33, f34, f42, f46 and f50 have no sums.
                if (conta.startsWith("311000000")) {
                    total_f10 += valor;
                }
                if (conta.startsWith("312000000")) {
                    total_f11 += valor;
                }
                if (conta.startsWith("313000000")) {
                    total_f12 += valor;
                }
                if (conta.startsWith("318000000")) {
                    total_f13 += valor;
                }
                if (conta.startsWith("319000000")) {
                    total_f14 += valor;
                }

                if (conta.startsWith("321000000")) {
                    total_f16 += valor;
                }
                if (conta.startsWith("322000000")) {
                    total_f17 += valor;
                }
                if (conta.startsWith("323000000")) {
                    total_f18 += valor;
                }
                if (conta.startsWith("324000000")) {
                    total_f19 += valor;
                }
                if (conta.startsWith("325000000")) {
                    total_f20 += valor;
                }
                if (conta.startsWith("329000000")) {
                    total_f21 += valor;
                }

                if (conta.startsWith("331000000")) {
                    total_f23 += valor;
                }
                if (conta.startsWith("332000000")) {
                    total_f24 += valor;
                }
                if (conta.startsWith("333000000")) {
                    total_f25 += valor;
                }
                if (conta.startsWith("338000000")) {
                    total_f26 += valor;
                }

                if (conta.startsWith("341000000")) {
                    total_f28 += valor;
                }
                if (conta.startsWith("342000000")) {
                    total_f29 += valor;
                }
                if (conta.startsWith("343000000")) {
                    total_f30 += valor;
                }
                if (conta.startsWith("344000000")) {
                    total_f31 += valor;
                }
                if (conta.startsWith("349000000")) {
                    total_f32 += valor;
                }

                if (conta.startsWith("351000000")) {
                    total_f35 += valor;
                }
                if (conta.startsWith("352000000")) {
                    total_f36 += valor;
                }
                if (conta.startsWith("353000000")) {
                    total_f37 += valor;
                }
                if (conta.startsWith("354000000")) {
                    total_f38 += valor;
                }
                if (conta.startsWith("355000000")) {
                    total_f39 += valor;
                }
                if (conta.startsWith("356000000")) {
                    total_f40 += valor;
                }
                if (conta.startsWith("357000000")) {
                    total_f41 += valor;
                }
                if (conta.startsWith("359000000")) {
                    total_f41a += valor;
                }

                if (conta.startsWith("361000000")) {
                    total_f43 += valor;
                }
                if (conta.startsWith("362000000")) {
                    total_f44 += valor;
                }
                if (conta.startsWith("363000000")) {
                    total_f45 += valor;
                }
                if (conta.startsWith("364000000")) {
                    total_f45a += valor;
                }
                if (conta.startsWith("365000000")) {
                    total_f45b += valor;
                }

                if (conta.startsWith("371000000")) {
                    total_f47 += valor;
                }
                if (conta.startsWith("372000000")) {
                    total_f48 += valor;
                }
                // From exercise 2019 the test shortens to the two-character prefix 38, so codes
                // such as 381000000 and 389000000 both count toward f49; before 2019 only codes
                // starting 380000000 count.
                if (Global.exercicio >= 2019) {
                    if (conta.startsWith("38")) {
                        total_f49 += valor;
                    }
                } else {
                    if (conta.startsWith("380000000")) {
                        total_f49 += valor;
                    }
                }

                if (conta.startsWith("391000000")) {
                    total_f51 += valor;
                }
                if (conta.startsWith("392000000")) {
                    total_f52 += valor;
                }
                if (conta.startsWith("394000000")) {
                    total_f53 += valor;
                }
                // The same widening applies to f54: from 2019 any code starting 395, such as
                // 395100000, counts; earlier only codes starting 395000000.
                if (Global.exercicio >= 2019) {
                    if (conta.startsWith("395")) {
                        total_f54 += valor;
                    }
                } else {
                    if (conta.startsWith("395000000")) {
                        total_f54 += valor;
                    }
                }
                if (conta.startsWith("396000000")) {
                    total_f55 += valor;
                }
                if (conta.startsWith("397000000")) {
                    total_f56 += valor;
                }
                if (conta.startsWith("398000000")) {
                    total_f57 += valor;
                }
                if (conta.startsWith("399000000")) {
                    total_f58 += valor;
                }
            }
        }

        // These puts run only when the method reaches its end; every early return above leaves all
        // c and f keys out of param.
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
        // There is no separate c37 sum; the key c37 carries total_c36a.
        param.put("c37", total_c36a);
        param.put("c38", total_c38);
        param.put("c39", total_c39);
        param.put("c40", total_c40);
        param.put("c41", total_c41);
        param.put("c41a", total_c41a);

        param.put("c43", total_c43);
        param.put("c44", total_c44);
        param.put("c45", total_c45);
        param.put("c46", total_c46);

        param.put("c64", total_c64);
        param.put("c65", total_c65);
        param.put("c66", total_c66);
        param.put("c67", total_c67);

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
        param.put("f41a", total_f41a);

        param.put("f43", total_f43);
        param.put("f44", total_f44);
        param.put("f45", total_f45);
        param.put("f45a", total_f45a);
        param.put("f45b", total_f45b);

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
     * Same sums for the previous exercise, stored in d10–d46 and g10–g58. Reads the month-mes file
     * of Global.exercicio - 1 and sets contasContabeis13Anterior. Puts d64–d67 from locals that
     * stay at zero; getBalancoCorrenteSyriria13AnoAnterior overwrites them later.
     */
    public void getBalancoSyriria13ExercicioAnterior(Map param) {
        // The d totals mirror the c totals of getBalancoSyriria13 and the g totals mirror the f
        // totals, with the prefix differences noted below.
        double total_d10 = 0.00d;
        double total_d11 = 0.00d;
        double total_d12 = 0.00d;
        double total_d14 = 0.00d;
        double total_d15 = 0.00d;
        double total_d16 = 0.00d;
        double total_d17 = 0.00d;
        double total_d19 = 0.00d;
        double total_d20 = 0.00d;
        double total_d21 = 0.00d;
        double total_d23 = 0.00d;
        double total_d24 = 0.00d;
        double total_d25 = 0.00d;
        double total_d26 = 0.00d;
        double total_d27 = 0.00d;
        double total_d29 = 0.00d;
        double total_d30 = 0.00d;
        double total_d31 = 0.00d;
        double total_d32 = 0.00d;
        double total_d33 = 0.00d;
        double total_d34 = 0.00d;
        double total_d35 = 0.00d;
        double total_d36 = 0.00d;
        double total_d36a = 0.00d;
        double total_d38 = 0.00d;
        double total_d39 = 0.00d;
        double total_d40 = 0.00d;
        double total_d41 = 0.00d;
        double total_d41a = 0.00d;
        double total_d43 = 0.00d;
        double total_d44 = 0.00d;
        double total_d45 = 0.00d;
        double total_d46 = 0.00d;

        double total_d64 = 0.00d;
        double total_d65 = 0.00d;
        double total_d66 = 0.00d;
        double total_d67 = 0.00d;

        double total_g10 = 0.00d;
        double total_g11 = 0.00d;
        double total_g12 = 0.00d;
        double total_g13 = 0.00d;
        double total_g14 = 0.00d;

        double total_g16 = 0.00d;
        double total_g17 = 0.00d;
        double total_g18 = 0.00d;
        double total_g19 = 0.00d;
        double total_g20 = 0.00d;
        double total_g21 = 0.00d;

        double total_g23 = 0.00d;
        double total_g24 = 0.00d;
        double total_g25 = 0.00d;
        double total_g26 = 0.00d;

        double total_g28 = 0.00d;
        double total_g29 = 0.00d;
        double total_g30 = 0.00d;
        double total_g31 = 0.00d;
        double total_g32 = 0.00d;

        double total_g35 = 0.00d;
        double total_g36 = 0.00d;
        double total_g37 = 0.00d;
        double total_g38 = 0.00d;
        double total_g39 = 0.00d;
        double total_g40 = 0.00d;
        double total_g41 = 0.00d;
        double total_g41a = 0.00d;

        double total_g43 = 0.00d;
        double total_g44 = 0.00d;
        double total_g45 = 0.00d;
        double total_g45a = 0.00d;
        double total_g45b = 0.00d;

        double total_g47 = 0.00d;
        double total_g48 = 0.00d;
        double total_g49 = 0.00d;

        double total_g51 = 0.00d;
        double total_g52 = 0.00d;
        double total_g53 = 0.00d;
        double total_g54 = 0.00d;
        double total_g55 = 0.00d;
        double total_g56 = 0.00d;
        double total_g57 = 0.00d;
        double total_g58 = 0.00d;

        // mes_mais equals mes; it sizes the months array and bounds the loop below. The year is
        // Global.exercicio - 1 throughout, so with exercise 2020 and mes 13 the 2019 month-13 file
        // is read.
        int mes_mais = mes;
        String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\nwhere ID_ORGAO = " + orgao + "\nand ID_EXERCICIO = " + (Global.exercicio - 1) + "\nand MES_REFERENCIA = " + mes_mais + this.where_sql;
        //carrega os balancetes do exercicio anterior
        Connection c = null;

        try {
            String xml = null;

            try {
                c = acesso.novaTransacao();
                ResultSet rs = c.createStatement().executeQuery(sql);

                if (isolado) {
                    if (!rs.next()) {
                        rs.getStatement().close();
                        sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\nwhere ID_ORGAO = " + orgao + "\nand ID_EXERCICIO = " + (Global.exercicio - 1) + "\nand MES_REFERENCIA = " + mes_mais + "\nand DESCRICAO = 'SYRIRIA - CONTA CONTABIL CONJ'";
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
                try {
                    XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));

                    // The parse settings receive Global.exercicio, the current year, though the
                    // file belongs to the previous one.
                    ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                    balancete__ = (BalanceteContabilGeral_) x.fromXML(xml);
                } catch (Exception ex) {
                    XStream x = new XStream();
                    ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                    if (xml != null) {
                        balancete__ = (BalanceteContabilGeral_) x.fromXML(xml);
                    } else {
                        Util.mensagemErro("O XML do mes " + mes + " não foi armazenado");
                        return;
                    }
                }
            } catch (Exception ex) {
                if (xml == null) {
                    Util.mensagemErro("O XML do mes " + mes + " não foi armazenado");
                    return;
                }
                XStream x = new XStream(new XppDriver());
                ExportarContasContabeis.prepararXStream(x, null, 0);
                balancete__ = (BalanceteContabilGeral_) x.fromXML(xml);
            }
        } finally {
            fecharConexao(c);
            System.gc();
        }

        // Prior-year months 1 to mes are loaded and combined as in getBalancoSyriria13, but a null
        // slot here only skips the combination: there is no return, so the sums below still run.
        if (mes != 1) {
            BalanceteContabilGeral_[] meses = new BalanceteContabilGeral_[mes_mais];
            meses[mes - 1] = balancete__;
            for (int m = 1; m < mes_mais; m++) {
                sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO \nwhere ARMAZENADO = 'S'\nand ID_ORGAO = " + orgao + "\nand ID_EXERCICIO = " + (Global.exercicio - 1) + "\nand MES_REFERENCIA = " + m + this.where_sql;
                Vector<Object[]> v = acesso.getVector(sql);

                if (isolado) {
                    if (v.isEmpty()) {
                        sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO \nwhere ARMAZENADO = 'S'\nand ID_ORGAO = " + orgao + "\nand ID_EXERCICIO = " + (Global.exercicio - 1) + "\nand MES_REFERENCIA = " + m + "\nand DESCRICAO = 'SYRIRIA - CONTA CONTABIL CONJ'";
                        v = acesso.getVector(sql);
                        // A prior-year month with neither an ISOL nor a CONJ file is skipped and
                        // leaves a null slot, which here only prevents the combination.
                        if (v.isEmpty()) {
                            continue;
                        }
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
                XStream xstream = new XStream();
                ExportarContasContabeis.prepararXStream(xstream, null, 0);
                BalanceteContabilGeral_ balancete = (BalanceteContabilGeral_) xstream.fromXML(xml);

                meses[m - 1] = balancete;
            }
            boolean ok = true;
            for (BalanceteContabilGeral_ balancete : meses) {
                if (balancete == null) {
                    ok = false;
                    break;
                }
            }
            // contasContabeis13Anterior changes only on success; otherwise it keeps its earlier
            // value, which is null on the first run.
            if (ok) {
                BalanceteContabilGeral_ balancete = ArquivoAnteriorAcumulado.getAcumulado(meses, 1, mes_mais);
                contasContabeis13Anterior = balancete.getMovimentoContabil();
            }
        } else {
            contasContabeis13Anterior = balancete__.getMovimentoContabil();
        }

        int i = 0;
        // The sums walk balancete__, the month-mes file parsed above; the combined months set only
        // contasContabeis13Anterior. The row filter is the same as in getBalancoSyriria13.
        for (MovimentoMensal_ mm : balancete__.getMovimentoContabil()) {
            if ((mm.getCodigoContabil().getEntidadeCtb() == tribunal || !isolado) && (mm.getMovimentoContabil().getSaldoInicialDbl() > 0 || (mm.getMovimentoContabil().getSaldoFinalDbl() > 0 && (isolado || mm.getCodigoContabil().getEntidadeCtb() == 0)))) {
                String conta = mm.getCodigoContabil().getContaContabil();
                double valor = mm.getMovimentoContabil().getSaldoFinalDbl();

                // Unlike the current-year sums, d10 has no 411920000 deduction and d11 and d14
                // have no 421120000 deduction.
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
                if (conta.startsWith("443000000") || conta.startsWith("449000000")) {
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
                // 465000000 counts toward d41a only when the previous year is after 2014: exercise
                // 2016 reading 2015 data counts it, exercise 2015 reading 2014 data leaves d41a at
                // 0.
                if ((Global.exercicio - 1) > 2014) {
                    if (conta.startsWith("465000000")) {
                        total_d41a += valor;
                    }
                }
                if (conta.startsWith("491000000")) {
                    total_d43 += valor;
                }
                // The d44 prefix follows the current exercise: from 2019 it is 492000000, before
                // that 495000000. So exercise 2019, reading 2018 data, already uses 492000000,
                // while the current-year c44 always uses 495000000.
                if (Global.exercicio >= 2019) {
                    if (conta.startsWith("492000000")) {
                        total_d44 += valor;
                    }
                } else {
                    if (conta.startsWith("495000000")) {
                        total_d44 += valor;
                    }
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
                // g49 and g54 switch prefixes on the current exercise exactly as f49 and f54 do.
                if (Global.exercicio >= 2019) {
                    if (conta.startsWith("38")) {
                        total_g49 += valor;
                    }
                } else {
                    if (conta.startsWith("380000000")) {
                        total_g49 += valor;
                    }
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
                if (Global.exercicio >= 2019) {
                    if (conta.startsWith("395")) {
                        total_g54 += valor;
                    }
                } else {
                    if (conta.startsWith("395000000")) {
                        total_g54 += valor;
                    }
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
        // These puts also run when the earlier-month combination failed, since that path does not
        // return.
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
        param.put("d37", total_d36a);
        param.put("d38", total_d38);
        param.put("d39", total_d39);
        param.put("d40", total_d40);
        param.put("d41", total_d41);
        param.put("d41a", total_d41a);

        param.put("d43", total_d43);
        param.put("d44", total_d44);
        param.put("d45", total_d45);
        param.put("d46", total_d46);

        param.put("d64", total_d64);
        param.put("d65", total_d65);
        param.put("d66", total_d66);
        param.put("d67", total_d67);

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
     * Sums month-mes conta-corrente rows into c64–c67, accumulated over months 1 to mes when mes >
     * 1. It calls getBalancoCorrenteSyriria12 before the puts so that additions to the field
     * total_c64 are included. If the XML is absent or any earlier month fails to load, it returns
     * without putting anything, and the zeros from getBalancoSyriria13 remain.
     */
    public void getBalancoCorrenteSyriria13(Map param) {
        // conta and valor are reassigned for each qualifying row; c65 to c67 are locals, while c64
        // is accumulated in the shared field total_c64.
        String conta;
        double valor;
        double total_c65 = 0.00d;
        double total_c66 = 0.00d;
        double total_c67 = 0.00d;

        // where_sql_corrente selects the CONTA CORRENTE file of the chosen scope for the current
        // exercise and month mes.
        String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\nwhere ID_ORGAO = " + orgao + "\nand ID_EXERCICIO = " + Global.exercicio + "\nand MES_REFERENCIA = " + mes + this.where_sql_corrente;
        //carrega os balancetes
        Connection c = null;
        try {

            String xml = null;
            try {
                c = acesso.novaTransacao();
                ResultSet rs = c.createStatement().executeQuery(sql);
                if (isolado) {
                    if (!rs.next()) {
                        rs.getStatement().close();
                        sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\nwhere ID_ORGAO = " + orgao + "\nand ID_EXERCICIO = " + Global.exercicio + "\nand MES_REFERENCIA = " + mes + "\nand DESCRICAO = 'SYRIRIA - CONTA CORRENTE CONJ'";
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

                // Only two parses are tried here: this replacer-based XStream, then on any
                // exception a plain XppDriver XStream with the same settings. If that second parse
                // throws, the exception leaves the method after the finally closes the connection.
                // An empty result also lands in the catch, with xml null, and returns.
                XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                balancete_corrente = (DetalheMovimentoMensal_) x.fromXML(xml);
            } catch (Exception ex) {
                XStream x = new XStream(new XppDriver());
                ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                if (xml != null) {
                    balancete_corrente = (DetalheMovimentoMensal_) x.fromXML(xml);
                } else {
                    Util.mensagemErro("O XML do mes " + mes + " não foi armazenado");
                    return;
                }
            }
        } finally {
            fecharConexao(c);
            System.gc();
        }
        // Example with mes = 2: meses[1] holds the month-2 file parsed above and the loop fills
        // meses[0] with month 1.
        if (mes != 1) {
            DetalheMovimentoMensal_[] meses = new DetalheMovimentoMensal_[mes];
            meses[mes - 1] = balancete_corrente;
            for (int m = 1; m < mes; m++) {
                sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO \nwhere ARMAZENADO = 'S'\nand ID_ORGAO = " + orgao + "\nand ID_EXERCICIO = " + Global.exercicio + "\nand MES_REFERENCIA = " + m + this.where_sql_corrente;
                Vector<Object[]> v = acesso.getVector(sql);
                if (isolado) {
                    if (v.isEmpty()) {
                        sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO \nwhere ARMAZENADO = 'S'\nand ID_ORGAO = " + orgao + "\nand ID_EXERCICIO = " + Global.exercicio + "\nand MES_REFERENCIA = " + m + "\nand DESCRICAO = 'SYRIRIA - CONTA CORRENTE CONJ'";
                        v = acesso.getVector(sql);
                        // Unlike the contábil loaders, a month with neither an ISOL nor a CONJ
                        // file ends the loop with a message instead of being skipped; either way
                        // the null slot makes the method return before the puts.
                        if (v.isEmpty()) {
                            Util.mensagemErro("O XML do mes " + m + " não foi armazenado");
                            break;
                        }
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
                // Earlier months use a plain XStream without fallback, so a parse error propagates
                // out of the method.
                XStream xstream = new XStream();
                ExportarContasCorrentes.prepararXStream(xstream, null, Global.exercicio);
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
            if (ok) {
                DetalheMovimentoMensal_ balancete = ArquivoAnteriorAcumulado.getAcumulado(meses, 1, mes);
                // contasCorrentes was filled first by the prior-year loader; this assignment
                // replaces it with current-year rows.
                contasCorrentes = balancete.getContasCorrentes();
            } else {
                return;
            }
        } else {
            contasCorrentes = balancete_corrente.getContasCorrentes();
        }

        int i = 0;
        for (ContaCorrente mm : contasCorrentes) {

            // Conta-corrente rows need a positive final balance; the initial balance plays no
            // part. In isolated mode the entity must equal tribunal, in combined mode it must be
            // 0. Examples in combined mode: entity 0 with final 40 counts, entity 2 does not, and
            // no row with a final balance of 0 or less counts.
            if ((mm.getCodigoContabil().getEntidadeCtb() == tribunal || !isolado) && ((mm.getMovimentoContabil().getSaldoFinalDbl() > 0) && (isolado || mm.getCodigoContabil().getEntidadeCtb() == 0))) {
                conta = mm.getCodigoContabil().getContaContabil();
                valor = mm.getMovimentoContabil().getSaldoFinalDbl();
                // The row's type decides the target: DotacaoUtilizada_ rows feed c64 and c65,
                // PrevisaoReceitaOrcamentaria_ rows feed c66 and c67, and rows of other types add
                // nothing.
                if (mm instanceof DotacaoUtilizada_) {
                    //c64/65
                    DotacaoUtilizada_ dt = (DotacaoUtilizada_) mm;
                    // substring(1,2) is the second character of the expense classification. A
                    // classification such as 3490 or 3590 counts toward c64, and one such as 3690
                    // toward c65, when the account starts with 622130200, 622130300 or 622130400.
                    // A classification shorter than two characters throws
                    // StringIndexOutOfBoundsException.
                    if ((dt.getClassificacaoDespesa().substring(1,2).equals("4") || dt.getClassificacaoDespesa().substring(1,2).equals("5"))
                            && (conta.startsWith("622130200") || conta.startsWith("622130300") || conta.startsWith("622130400"))) {
                        total_c64 += valor;
                    }
                    if (dt.getClassificacaoDespesa().substring(1,2).equals("6")
                            && (conta.startsWith("622130200") || conta.startsWith("622130300") || conta.startsWith("622130400"))) {
                        total_c65 += valor;
                    }

                }
                if (mm instanceof PrevisaoReceitaOrcamentaria_) {
                    {
                        //c66
                        PrevisaoReceitaOrcamentaria_ pr = (PrevisaoReceitaOrcamentaria_) mm;
                        // Revenue classifications starting 21 go to c66, those starting 22 or 23
                        // to c67, both only for accounts under 621200000. Example: a row with
                        // classification 2210, account 621200000 and final 100 adds 100 to c67.
                        if (pr.getClassificacaoEconomicaReceita().startsWith("21")
                                && conta.startsWith("621200000")) {
                            total_c66 += valor;
                        }
                        //c67
                        if ((pr.getClassificacaoEconomicaReceita().startsWith("22") || pr.getClassificacaoEconomicaReceita().startsWith("23"))
                                && conta.startsWith("621200000")) {
                            total_c67 += valor;
                        }

                        // This deduction sits inside the PrevisaoReceitaOrcamentaria_ branch, so
                        // it only applies to rows of that type whose account starts 362000000 or
                        // 462000000; in the prior-year loader the same test covers every
                        // qualifying row.
                        if (conta.startsWith("362000000") || conta.startsWith("462000000")) {
                            total_c67 -= valor;
                        }
                    }
                }
            }
        }

        // Early returns inside getBalancoCorrenteSyriria12 do not stop these puts. Example: 300
        // added to total_c64 from DotacaoUtilizada_ rows above plus 120 from month-12
        // EmissaoEmpenho_ rows gives c64 = 420.
        getBalancoCorrenteSyriria12(param);
        param.put("c64", total_c64);
        param.put("c65", total_c65);
        param.put("c66", total_c66);
        param.put("c67", total_c67);
    }

    /**
     * Adds to the field total_c64 from the current exercise's month-12 conta-corrente file,
     * whatever mes is, and puts nothing into param itself, so its sums reach the report only
     * through the caller's c64 put. It reassigns balancete_correnteMes12 and contasCorrentesMes12.
     * A missing month-12 file reports an error and returns with total_c64 unchanged.
     */
    public void getBalancoCorrenteSyriria12(Map param) {
        String conta;
        double valor;

        String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\nwhere ID_ORGAO = " + orgao + "\nand ID_EXERCICIO = " + Global.exercicio + "\nand MES_REFERENCIA = 12 " + this.where_sql_corrente;
        //carrega os balancetes
        Connection c = null;
        try {

            String xml = null;
            try {
                c = acesso.novaTransacao();
                ResultSet rs = c.createStatement().executeQuery(sql);
                if (isolado) {
                    if (!rs.next()) {
                        rs.getStatement().close();
                        sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\nwhere ID_ORGAO = " + orgao + "\nand ID_EXERCICIO = " + Global.exercicio + "\nand MES_REFERENCIA = 12\nand DESCRICAO = 'SYRIRIA - CONTA CORRENTE CONJ'";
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

                XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                balancete_correnteMes12 = (DetalheMovimentoMensal_) x.fromXML(xml);
            } catch (Exception ex) {
                XStream x = new XStream(new XppDriver());
                ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                if (xml != null) {
                    balancete_correnteMes12 = (DetalheMovimentoMensal_) x.fromXML(xml);
                } else {
                    Util.mensagemErro("O XML do mes " + mes + " não foi armazenado");
                    return;
                }
            }
        } finally {
            fecharConexao(c);
            System.gc();
        }
        // The test is on mes, not on the month loaded: with mes = 1 the month-12 file is summed
        // alone; with any other mes months 1 to 11 are loaded as well and getAcumulado combines
        // months 1 to 12.
        if (mes != 1) {
            DetalheMovimentoMensal_[] meses12 = new DetalheMovimentoMensal_[12];
            meses12[12 - 1] = balancete_correnteMes12;
            for (int m = 1; m < 12; m++) {
                sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO \nwhere ARMAZENADO = 'S'\nand ID_ORGAO = " + orgao + "\nand ID_EXERCICIO = " + Global.exercicio + "\nand MES_REFERENCIA = " + m + this.where_sql_corrente;
                Vector<Object[]> v = acesso.getVector(sql);
                if (isolado) {
                    if (v.isEmpty()) {
                        sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO \nwhere ARMAZENADO = 'S'\nand ID_ORGAO = " + orgao + "\nand ID_EXERCICIO = " + Global.exercicio + "\nand MES_REFERENCIA = " + m + "\nand DESCRICAO = 'SYRIRIA - CONTA CORRENTE CONJ'";
                        v = acesso.getVector(sql);
                        // A missing earlier month ends the loop with a message and leaves its slot
                        // null, so the method returns and total_c64 keeps only the caller's own
                        // sums.
                        if (v.isEmpty()) {
                            Util.mensagemErro("O XML do mes " + m + " não foi armazenado");
                            break;
                        }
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
                XStream xstream = new XStream();
                ExportarContasCorrentes.prepararXStream(xstream, null, Global.exercicio);
                DetalheMovimentoMensal_ balancetemes12 = (DetalheMovimentoMensal_) xstream.fromXML(xml);
                meses12[m - 1] = balancetemes12;
            }
            boolean ok = true;
            for (DetalheMovimentoMensal_ balanceteMes12 : meses12) {
                if (balanceteMes12 == null) {
                    ok = false;
                    break;
                }
            }
            if (ok) {
                DetalheMovimentoMensal_ balanceteMes12 = ArquivoAnteriorAcumulado.getAcumulado(meses12, 1, 12);
                contasCorrentesMes12 = balanceteMes12.getContasCorrentes();

            } else {
                return;
            }
        } else {
            contasCorrentesMes12 = balancete_correnteMes12.getContasCorrentes();
        }

        for (ContaCorrente mm : contasCorrentesMes12) {

            // Rows qualify by the same scope and positive-final-balance test as in
            // getBalancoCorrenteSyriria13.
            if ((mm.getCodigoContabil().getEntidadeCtb() == tribunal || !isolado) && ((mm.getMovimentoContabil().getSaldoFinalDbl() > 0) && (isolado || mm.getCodigoContabil().getEntidadeCtb() == 0))) {
                conta = mm.getCodigoContabil().getContaContabil();
                valor = mm.getMovimentoContabil().getSaldoFinalDbl();
                // Only EmissaoEmpenho_ rows count: second classification character 4 or 5 and an
                // account under 896220300, 896220500 or 896220200. Example: such a row with final
                // 75 raises total_c64 by 75.
                if (mm instanceof EmissaoEmpenho_) {
                    //c64
                    EmissaoEmpenho_ dt = (EmissaoEmpenho_) mm;
                    if ((dt.getClassificacaoDespesa().substring(1,2).equals("4") || dt.getClassificacaoDespesa().substring(1,2).equals("5"))
                            && (conta.startsWith("896220300") || conta.startsWith("896220500") || conta.startsWith("896220200"))) {
                        total_c64 += valor;
                    }

                }

            }
        }

    }

    /**
     * Sums the current exercise's month-1 conta-corrente file into d64–d67 and puts them. It adds
     * to the shared field total_d64, so its d64 includes whatever other loaders added on this
     * instance, and it overwrites balancete_corrente and contasCorrentes. A missing file reports
     * month 1 and returns with nothing put.
     */
    public void getBalancoCorrenteSyririaJaneiro(Map param) {
        String conta;
        double valor;
        double total_d65 = 0.00d;
        double total_d66 = 0.00d;
        double total_d67 = 0.00d;

        String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\nwhere ID_ORGAO = " + orgao + "\nand ID_EXERCICIO = " + Global.exercicio + "\nand MES_REFERENCIA = 1" + this.where_sql_corrente;
        //carrega os balancetes
        Connection c = null;
        try {

            String xml = null;
            try {
                c = acesso.novaTransacao();
                ResultSet rs = c.createStatement().executeQuery(sql);
                if (isolado) {
                    if (!rs.next()) {
                        rs.getStatement().close();
                        sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\nwhere ID_ORGAO = " + orgao + "\nand ID_EXERCICIO = " + Global.exercicio + "\nand MES_REFERENCIA = 1" + "\nand DESCRICAO = 'SYRIRIA - CONTA CORRENTE CONJ'";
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

                XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                balancete_corrente = (DetalheMovimentoMensal_) x.fromXML(xml);
            } catch (Exception ex) {
                XStream x = new XStream(new XppDriver());
                ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                if (xml != null) {
                    balancete_corrente = (DetalheMovimentoMensal_) x.fromXML(xml);
                } else {
                    Util.mensagemErro("O XML do mes " + 1 + " não foi armazenado");
                    return;
                }
            }
        } finally {
            fecharConexao(c);
            System.gc();
        }
        // The one-slot array holds only the month-1 file, and getAcumulado is given the range 1 to
        // 1.
        DetalheMovimentoMensal_[] meses = new DetalheMovimentoMensal_[1];
        meses[1 - 1] = balancete_corrente;
        for (int m = 1; m < 1; m++) {
            sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO \nwhere ARMAZENADO = 'S'\nand ID_ORGAO = " + orgao + "\nand ID_EXERCICIO = " + Global.exercicio + "\nand MES_REFERENCIA = " + m + this.where_sql;
            Vector<Object[]> v = acesso.getVector(sql);
            if (isolado) {
                if (v.isEmpty()) {
                    sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO \nwhere ARMAZENADO = 'S'\nand ID_ORGAO = " + orgao + "\nand ID_EXERCICIO = " + Global.exercicio + "\nand MES_REFERENCIA = " + m + "\nand DESCRICAO = 'SYRIRIA - CONTA CONTABIL CONJ'";
                    v = acesso.getVector(sql);
                    if (v.isEmpty()) {
                        Util.mensagemErro("O XML do mes " + m + " não foi armazenado");
                        break;
                    }
                }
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
        if (ok) {
            DetalheMovimentoMensal_ balancete = ArquivoAnteriorAcumulado.getAcumulado(meses, 1, 1);
            this.contasCorrentes = balancete.getContasCorrentes();

            int i = 0;
            for (ContaCorrente mm : contasCorrentes) {
                // Every row is printed to standard output before the filter.
                System.out.println("Conta Corrente: " + mm);
                // Rows qualify here by a positive initial balance, yet valor is still the final
                // balance. Example: initial 50 with final 0 qualifies and adds 0; initial 0 with
                // final 50 is skipped.
                if ((mm.getCodigoContabil().getEntidadeCtb() == tribunal || !isolado) && ((mm.getMovimentoContabil().getSaldoInicialDbl() > 0) && (isolado || mm.getCodigoContabil().getEntidadeCtb() == 0))) {
                    conta = mm.getCodigoContabil().getContaContabil();
                    valor = mm.getMovimentoContabil().getSaldoFinalDbl();
                    if (mm instanceof DotacaoUtilizada_) {
                        //c64/65
                        DotacaoUtilizada_ dt = (DotacaoUtilizada_) mm;
                        // This method tests the first character of the classification with
                        // startsWith, while the other conta-corrente loaders test the second; a
                        // classification starting 4 or 5 counts toward d64 here, one starting 6
                        // toward d65.
                        if ((dt.getClassificacaoDespesa().startsWith("4") || dt.getClassificacaoDespesa().startsWith("5"))
                                && (conta.startsWith("622130200") || conta.startsWith("622130300") || conta.startsWith("622130400"))) {
                            total_d64 += valor;
                        }
                        if (dt.getClassificacaoDespesa().startsWith("6")
                                && (conta.startsWith("622130200") || conta.startsWith("622130300") || conta.startsWith("622130400"))) {
                            total_d65 += valor;
                        }
                    }
                    if (mm instanceof PrevisaoReceitaOrcamentaria_) {
                        //c66
                        PrevisaoReceitaOrcamentaria_ pr = (PrevisaoReceitaOrcamentaria_) mm;
                        if (pr.getClassificacaoEconomicaReceita().startsWith("21")
                                && conta.startsWith("621200000")) {
                            total_d66 += valor;
                        }
                        //c67
                        if ((pr.getClassificacaoEconomicaReceita().startsWith("22") || pr.getClassificacaoEconomicaReceita().startsWith("23"))
                                && conta.startsWith("621200000")) {
                            total_d67 += valor;
                        }
                    }

                    // This deduction sits outside the type checks, so any qualifying row under
                    // 362000000 or 462000000 lowers d67.
                    if (conta.startsWith("362000000") || conta.startsWith("462000000")) {
                        total_d67 -= valor;
                    }
                }
            }

            // The puts happen only inside the success branch; the else returns with nothing put.
            param.put("d64", total_d64);
            param.put("d65", total_d65);
            param.put("d66", total_d66);
            param.put("d67", total_d67);
        } else {
            return;
        }
    }

    /**
     * Previous-exercise counterpart of getBalancoCorrenteSyriria13 for month mes. It calls
     * getBalancoCorrenteSyriria12AnoAnterior before the puts so that changes to the field total_d64
     * are included. If the XML is absent, it returns before the puts and the zero d64–d67 from
     * getBalancoSyriria13ExercicioAnterior remain.
     */
    public void getBalancoCorrenteSyriria13AnoAnterior(Map param) {
        // total_d64 is not declared here; the shared field is used, so amounts added by other
        // loaders on this instance are included in d64.
        String conta;
        double valor;
        double total_d65 = 0.00d;
        double total_d66 = 0.00d;
        double total_d67 = 0.00d;

        // Previous exercise, same month mes, scope chosen by where_sql_corrente.
        String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\nwhere ID_ORGAO = " + orgao + "\nand ID_EXERCICIO = " + (Global.exercicio - 1) + "\nand MES_REFERENCIA = " + mes + this.where_sql_corrente;
        //carrega os balancetes do exercicio anterior
        Connection c = null;
        try {

            String xml = null;
            try {
                c = acesso.novaTransacao();
                ResultSet rs = c.createStatement().executeQuery(sql);
                if (isolado) {
                    if (!rs.next()) {
                        rs.getStatement().close();
                        sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\nwhere ID_ORGAO = " + orgao + "\nand ID_EXERCICIO = " + (Global.exercicio - 1) + "\nand MES_REFERENCIA = " + mes + "\nand DESCRICAO = 'SYRIRIA - CONTA CORRENTE CONJ'";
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

                XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                balancete_corrente = (DetalheMovimentoMensal_) x.fromXML(xml);
            } catch (Exception ex) {
                XStream x = new XStream(new XppDriver());
                ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                if (xml != null) {
                    balancete_corrente = (DetalheMovimentoMensal_) x.fromXML(xml);
                } else {
                    Util.mensagemErro("O XML do mes " + mes + " não foi armazenado");
                    return;
                }
            }
        } finally {
            fecharConexao(c);
            System.gc();
        }
        // Prior-year months 1 to mes are combined when mes is above 1; a missing month leaves a
        // null slot and the method returns before the puts, leaving the zero d64–d67 from the
        // contábil loader.
        if (mes != 1) {
            DetalheMovimentoMensal_[] meses = new DetalheMovimentoMensal_[mes];
            meses[mes - 1] = balancete_corrente;
            for (int m = 1; m < mes; m++) {
                sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO \nwhere ARMAZENADO = 'S'\nand ID_ORGAO = " + orgao + "\nand ID_EXERCICIO = " + (Global.exercicio - 1) + "\nand MES_REFERENCIA = " + m + this.where_sql_corrente;
                Vector<Object[]> v = acesso.getVector(sql);
                if (isolado) {
                    if (v.isEmpty()) {
                        sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO \nwhere ARMAZENADO = 'S'\nand ID_ORGAO = " + orgao + "\nand ID_EXERCICIO = " + (Global.exercicio - 1) + "\nand MES_REFERENCIA = " + m + "\nand DESCRICAO = 'SYRIRIA - CONTA CORRENTE CONJ'";
                        v = acesso.getVector(sql);
                        if (v.isEmpty()) {
                            Util.mensagemErro("O XML do mes " + m + " não foi armazenado");
                            break;
                        }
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
                XStream xstream = new XStream();
                ExportarContasCorrentes.prepararXStream(xstream, null, Global.exercicio);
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
            if (ok) {
                DetalheMovimentoMensal_ balancete = ArquivoAnteriorAcumulado.getAcumulado(meses, 1, mes);
                // Overwrites the shared contasCorrentes; getBalancoCorrenteSyriria13, called later
                // by exibirRelatorio, replaces it again with current-year rows.
                contasCorrentes = balancete.getContasCorrentes();
            } else {
                return;
            }
        } else {
            contasCorrentes = balancete_corrente.getContasCorrentes();
        }

        int i = 0;
        for (ContaCorrente mm : contasCorrentes) {
            // Each row's account code is printed to standard output before the filter.
            System.out.println("Conta corrente: " + mm.getContaContabil());
            if ((mm.getCodigoContabil().getEntidadeCtb() == tribunal || !isolado) && ((mm.getMovimentoContabil().getSaldoFinalDbl() > 0) && (isolado || mm.getCodigoContabil().getEntidadeCtb() == 0))) {
                conta = mm.getCodigoContabil().getContaContabil();
                valor = mm.getMovimentoContabil().getSaldoFinalDbl();
                if (mm instanceof DotacaoUtilizada_) {
                    //c64/65
                    DotacaoUtilizada_ dt = (DotacaoUtilizada_) mm;
                    if ((dt.getClassificacaoDespesa().substring(1,2).equals("4") || dt.getClassificacaoDespesa().substring(1,2).equals("5"))
                            && (conta.startsWith("622130200") || conta.startsWith("622130300") || conta.startsWith("622130400"))) {
                        total_d64 += valor;
                    }
                    if (dt.getClassificacaoDespesa().substring(1,2).equals("6")
                            && (conta.startsWith("622130200") || conta.startsWith("622130300") || conta.startsWith("622130400"))) {
                        total_d65 += valor;
                    }
                }
                if (mm instanceof PrevisaoReceitaOrcamentaria_) {
                    //c66
                    PrevisaoReceitaOrcamentaria_ pr = (PrevisaoReceitaOrcamentaria_) mm;
                    if (pr.getClassificacaoEconomicaReceita().startsWith("21")
                            && conta.startsWith("621200000")) {
                        total_d66 += valor;
                    }
                    //c67
                    if ((pr.getClassificacaoEconomicaReceita().startsWith("22") || pr.getClassificacaoEconomicaReceita().startsWith("23"))
                            && conta.startsWith("621200000")) {
                        total_d67 += valor;
                    }

                }
                // Here the deduction covers every qualifying row under 362000000 or 462000000,
                // whatever its type, unlike the current-year loader where it is limited to
                // revenue-forecast rows.
                if (conta.startsWith("362000000") || conta.startsWith("462000000")) {
                    total_d67 -= valor;
                }
            }
        }

        // getBalancoCorrenteSyriria12AnoAnterior moves the field total_d64 up or down before the
        // d64 put. Example: 500 from DotacaoUtilizada_ rows above, then a month-12 row of 80 under
        // 891220200 whose getNatFinal value is D, gives d64 = 420.
        getBalancoCorrenteSyriria12AnoAnterior(param);
        param.put("d64", total_d64);
        param.put("d65", total_d65);
        param.put("d66", total_d66);
        param.put("d67", total_d67);

    }

    /**
     * Adjusts the field total_d64 from the previous exercise's month-12 conta-corrente file and
     * puts nothing itself; its effect reaches d64 through the caller's put. It reassigns
     * balancete_correnteMes12 and contasCorrentesMes12, which the current-year month-12 loader
     * later replaces.
     */
    public void getBalancoCorrenteSyriria12AnoAnterior(Map param) {
        String conta;
        double valor;

        String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\nwhere ID_ORGAO = " + orgao + "\nand ID_EXERCICIO = " + (Global.exercicio - 1) + "\nand MES_REFERENCIA = 12 " + this.where_sql_corrente;
        //carrega os balancetes do exercicio anterior
        Connection c = null;
        try {

            String xml = null;
            try {
                c = acesso.novaTransacao();
                ResultSet rs = c.createStatement().executeQuery(sql);
                if (isolado) {
                    if (!rs.next()) {
                        rs.getStatement().close();
                        sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\nwhere ID_ORGAO = " + orgao + "\nand ID_EXERCICIO = " + (Global.exercicio - 1) + "\nand MES_REFERENCIA = 12\nand DESCRICAO = 'SYRIRIA - CONTA CORRENTE CONJ'";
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

                XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                balancete_correnteMes12 = (DetalheMovimentoMensal_) x.fromXML(xml);
            } catch (Exception ex) {
                XStream x = new XStream(new XppDriver());
                ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                if (xml != null) {
                    balancete_correnteMes12 = (DetalheMovimentoMensal_) x.fromXML(xml);
                } else {
                    Util.mensagemErro("O XML do mes " + mes + " não foi armazenado");
                    return;
                }
            }
        } finally {
            fecharConexao(c);
            System.gc();
        }
        // As in the current-year month-12 loader, mes = 1 sums the month-12 file alone and any
        // other mes combines months 1 to 12 of the previous exercise.
        if (mes != 1) {
            DetalheMovimentoMensal_[] meses12 = new DetalheMovimentoMensal_[12];
            meses12[12 - 1] = balancete_correnteMes12;
            for (int m = 1; m < 12; m++) {
                sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO \nwhere ARMAZENADO = 'S'\nand ID_ORGAO = " + orgao + "\nand ID_EXERCICIO = " + (Global.exercicio - 1) + "\nand MES_REFERENCIA = " + m + this.where_sql_corrente;
                Vector<Object[]> v = acesso.getVector(sql);
                if (isolado) {
                    if (v.isEmpty()) {
                        sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO \nwhere ARMAZENADO = 'S'\nand ID_ORGAO = " + orgao + "\nand ID_EXERCICIO = " + (Global.exercicio - 1) + "\nand MES_REFERENCIA = " + m + "\nand DESCRICAO = 'SYRIRIA - CONTA CORRENTE CONJ'";
                        v = acesso.getVector(sql);
                        if (v.isEmpty()) {
                            Util.mensagemErro("O XML do mes " + m + " não foi armazenado");
                            break;
                        }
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
                XStream xstream = new XStream();
                ExportarContasCorrentes.prepararXStream(xstream, null, Global.exercicio);
                DetalheMovimentoMensal_ balancetemes12 = (DetalheMovimentoMensal_) xstream.fromXML(xml);
                meses12[m - 1] = balancetemes12;
            }
            boolean ok = true;
            for (DetalheMovimentoMensal_ balanceteMes12 : meses12) {
                if (balanceteMes12 == null) {
                    ok = false;
                    break;
                }
            }
            if (ok) {
                DetalheMovimentoMensal_ balanceteMes12 = ArquivoAnteriorAcumulado.getAcumulado(meses12, 1, 12);
                contasCorrentesMes12 = balanceteMes12.getContasCorrentes();
            } else {
                return;
            }
        } else {
            contasCorrentesMes12 = balancete_correnteMes12.getContasCorrentes();
        }

        for (ContaCorrente mm12 : contasCorrentesMes12) {
            if ((mm12.getCodigoContabil().getEntidadeCtb() == tribunal || !isolado) && ((mm12.getMovimentoContabil().getSaldoFinalDbl() > 0) && (isolado || mm12.getCodigoContabil().getEntidadeCtb() == 0))) {
                conta = mm12.getCodigoContabil().getContaContabil();
                valor = mm12.getMovimentoContabil().getSaldoFinalDbl();
                // The getNatFinal value is read for every qualifying row but only decides the sign
                // for the 891220200 prefix below.
                String NatFinal = mm12.getMovimentoContabil().getNatFinal();
                if (mm12 instanceof EmissaoEmpenho_) {
                    //c64
                    EmissaoEmpenho_ dt = (EmissaoEmpenho_) mm12;

                    // Only EmissaoEmpenho_ rows whose second classification character is 4 or 5
                    // count. Under 891220200 the sign follows NatFinal: D subtracts and any other
                    // value adds, so a final balance of 300 moves total_d64 by −300 or +300. Under
                    // 891220500 and 891220300 the value is always added.
                    if ((dt.getClassificacaoDespesa().substring(1,2).equals("4") || dt.getClassificacaoDespesa().substring(1,2).equals("5"))) {
                        if (conta.startsWith("891220200")) {
                            if (NatFinal.equals("D")) {
                                total_d64 -= valor;
                            } else {
                                total_d64 += valor;
                            }
                        }
                        if (conta.startsWith("891220500") || conta.startsWith("891220300")) {
                            total_d64 += valor;
                        }
                    }
                }
            }
        }

    }

    /**
     * Closes a connection from acesso.novaTransacao. null is accepted because the finally blocks
     * call it even when novaTransacao threw before c was assigned; a close failure is only logged.
     */
    private void fecharConexao(Connection c) {
        if (c != null) {
            try {
                c.close();
            } catch (SQLException e) {
                System.out.println("Falha ao fechar conexao. " + e);
            }
        }
    }

    /**
     * JRDataSource over a list: the report gets one record per list element, and the listar field
     * returns the whole list wrapped as a JRBeanCollectionDataSource. As an inner class it holds a
     * reference to the enclosing report instance.
     */
    public class VariacaoDataSource implements JRDataSource {

        private List itens;
        /**
         * Cursor index; -1 means before the first record, so the first next() moves to element 0.
         */
        private int i = -1;

        public VariacaoDataSource(List arrayitens) {
            // Keeps the caller's list itself rather than a copy, so later changes to that list
            // show through.
            itens = arrayitens;
        }

        /**
         * With the one-element list from exibirRelatorio the first call returns true and the
         * second false, giving exactly one record. The cursor is never reset, so a second pass
         * over the same instance yields nothing.
         */
        public boolean next() throws JRException {
            i++;
            return (i < itens.size());
        }

        /**
         * The value does not depend on the current record: each call builds a new
         * JRBeanCollectionDataSource over the full list, and any field name other than listar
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
