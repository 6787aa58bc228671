/*
 * Builds a consolidated floating-debt balance report for the chosen organ IDs and month, then
 * shows it in a viewer or sends it to the printer. exibirRelatorio reads header data and
 * signatures from the database, then calls getBalancoSyririaJaneiro and getBalancoSyriria14. Those
 * two methods load the stored balancete XML for each organ, parse it with XStream and sum six
 * account-prefix groups into the report parameters c1–c6, d1–d6 and e1–e6. The filled Jasper
 * report reads its rows from a DividaDataSource. The fields balancete__ and lstContabil are shared
 * scratch state, overwritten by both summing methods.
 */
package relatorio.balanco.syriria;

import syriria.FrmBalancetesExportados;
import syriria.contascontabeis.ExportarContasContabeis;
import syriria.contascontabeis.xml.BalanceteContabilGeral_;
import syriria.contascontabeis.xml.MovimentoMensal_;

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
import java.io.InputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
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
 * One instance serves one report run, since the constructor opens the progress dialog that
 * exibirRelatorio disposes at its end.
 */
public class RptSyririaDividaFlutuanteConsolidado {

    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * Last parsed balancete, overwritten for each XML document read by either summing method.
     */
    private BalanceteContabilGeral_ balancete__;
    private String cmd = "";
    private int mes;
    /**
     * Name of the organ in Global.Orgao.id, filled by exibirRelatorio and passed as the "orgao"
     * parameter.
     */
    private String orgao;
    /**
     * True opens a JasperViewer; false prints straight away without a print dialog.
     */
    private Boolean ver_tela = true;
    /**
     * Appended to both CONTABIL_TRIBUNAL_ARQUIVO queries so only rows with this DESCRICAO are
     * read. It starts with a newline and "and", so it must follow a complete WHERE condition.
     */
    private String where_sql;
    private List<MovimentoMensal_> contasContabeis;
    /**
     * Balancetes of the organ being processed in getBalancoSyriria14; cleared at the start of each
     * organ.
     */
    private ArrayList lstContabil = new ArrayList();
    /**
     * Organ IDs concatenated unquoted into SQL IN lists and equality tests, so each must already
     * be a valid SQL literal, such as a number.
     */
    private String[] orgaos;

    public RptSyririaDividaFlutuanteConsolidado(Acesso acesso, Boolean visualizar, Dialog dlg, int mes, String[] orgaos) {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.where_sql = "\nand DESCRICAO = 'SYRIRIA - CONTA CONTABIL ISOL'";
        this.mes = mes;
        this.orgaos = orgaos;
        // The dialog is shown at once, and update(getGraphics()) paints it right away, before the
        // long report work starts.
        this.progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }

    public void exibirRelatorio() {
        InputStream gif_data = null;
        String cidade = null;
        String estado = null;
        String setor = null;
        String nome_orgao = null;

        // Header data comes from the organ in Global.Orgao, not from the orgaos list.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ID_TRIBUNAL FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);

        byte[] brasao_bytes = null;
        nome_orgao = " ";
        try {
            // Only the first row is read; if there is none or reading fails, cidade, estado and
            // the logo stay null and the report receives nulls.
            qry.next();
            this.orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        ImageIcon brasao = new ImageIcon();
        // The "logo" parameter is only set further down when bytes were found.
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        // Builds a comma-separated ID list, e.g. orgaos {"1","2","3"} gives " 1 , 2 , 3", with no
        // separator after the last item because flag then equals the length.
        String where = " ";
        int flag = 0;
        for (String org : orgaos) {
            flag++;
            where += org;
            if (flag < orgaos.length) {
                where += " , ";
            }
        }

        // Every selected organ is listed, one per line, in the "nome_orgao" parameter.
        sql = "SELECT ID_ORGAO, NOME FROM CONTABIL_ORGAO WHERE ID_ORGAO IN (" + where + ")";
        EddyDataSource.Query qry2 = acesso.newQuery(sql);
        nome_orgao = "";
        try {
            while (qry2.next()) {
                nome_orgao += Util.mascarar("##.##.##", qry2.getString(1));
                nome_orgao += " - " + qry2.getString(2) + "\n";
            }
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        Map parametros = new HashMap();
        parametros.put("municipio", cidade);
        parametros.put("nome_orgao", nome_orgao);
        if (brasao_bytes != null) {
            parametros.put("logo", brasao.getImage());
        }
        parametros.put("orgao", this.orgao);
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("estado", estado);
        parametros.put("setor", setor);
        parametros.put("exercicio", String.valueOf(Global.exercicio));

        // Three signature names and titles come from the first row for the current exercise.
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

        // Both calls add their totals to parametros, so they must run before fillReport; Janeiro
        // supplies c1–c6 and the other supplies d1–d6 and e1–e6.
        getBalancoSyririaJaneiro(parametros);
        getBalancoSyriria14(parametros);

        // At most one exercise row is expected; each row becomes one map in lst_1.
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
            // lst holds the single fields map, so the data source yields exactly one record, and
            // its "listar" field carries the nested list.
            fields.put("listar", lst_1);
            ArrayList<HashMap> lst = new ArrayList<HashMap>();
            lst.add(fields);
            DividaDataSource ds = new DividaDataSource(lst);

            impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/bal_divida_flutuante.jasper"), parametros, ds);

            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The progress dialog is hidden before printing, because printReport with false
                // prints without asking.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // Runs after both success and failure, since the catch above absorbs report errors.
        progress.dispose();
    }

    /**
     * Sums credit movements into d1–d6 and debit movements into e1–e6 over every stored balancete
     * from month 1 up to mes, for all organs together.
     */
    public void getBalancoSyriria14(Map param) {
        double total_d1 = 0.0,
                total_d2 = 0.0,
                total_d3 = 0.0,
                total_d4 = 0.0,
                total_d5 = 0.0,
                total_d6 = 0.0;

        double total_e1 = 0.0,
                total_e2 = 0.0,
                total_e3 = 0.0,
                total_e4 = 0.0,
                total_e5 = 0.0,
                total_e6 = 0.0;

        for (String org : orgaos) {
            lstContabil.clear();

            try {
                // MES_REFERENCIA <= mes selects every month up to the chosen one, so for mes 3 the
                // movements of months 1, 2 and 3 add up.
                String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                        + "where ID_ORGAO = " + org + "\n"
                        + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                        + "and MES_REFERENCIA <= " + mes
                        + where_sql + "";
                Connection c = null;
                try {
                    c = acesso.novaTransacao();
                    java.sql.ResultSet rs = c.createStatement().executeQuery(sql);

                    while (rs.next()) {
                        String xml = "";

                        // COMPACTADO "S" marks a compressed DOCUMENTO, which is decompressed
                        // first; any other value uses the raw bytes.
                        if (Util.extrairStr(rs.getString(1)).equals("S")) {
                            xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                        } else {
                            xml = new String(rs.getBytes(2));
                        }

                        try {

                            // The replacer makes "_" in element names read as a plain underscore,
                            // matching class names such as BalanceteContabilGeral_. If this parse
                            // throws, the catch retries with a default XStream.
                            XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                            ExportarContasContabeis.prepararXStream(x, null, 0);
                            lstContabil.add((BalanceteContabilGeral_) x.fromXML(xml));

                        } catch (Exception ex) {
                            XStream x = new XStream();
                            ExportarContasContabeis.prepararXStream(x, null, 0);
                            if (xml == null) {
                                Util.mensagemErro("O XML do mes " + mes + " não foi armazenado");
                                // Returning here leaves all d and e parameters unset, even for
                                // organs already processed.
                                return;
                            }
                            lstContabil.add((BalanceteContabilGeral_) x.fromXML(xml));

                        }
                    }
                    rs.getStatement().close();
                } finally {
                    // Closed per organ whether the query succeeded or not, followed by a
                    // garbage-collection request.
                    c.close();
                    System.gc();
                }

            } catch (Exception ex) {
                // A failure for one organ is reported, and the loop still sums whatever balancetes
                // were added to lstContabil before it.
                Util.erro("Falha ao juntar arquivos.", ex);
            }

            for (int i = 0; i < this.lstContabil.size(); i++) {

                this.balancete__ = (BalanceteContabilGeral_) this.lstContabil.get(i);

                // The maximum is the balancete count of the current organ, so the bar restarts for
                // each organ.
                this.progress.setMaxProgress(this.lstContabil.size());
                this.progress.setProgress(i);

                for (MovimentoMensal_ mm : this.balancete__.getMovimentoContabil()) {
                    // Only accounts with a positive initial or final balance count; an account
                    // with both at zero or below is skipped even if it moved.
                    if (mm.getMovimentoContabil().getSaldoInicialDbl() > 0.0 || mm.getMovimentoContabil().getSaldoFinalDbl() > 0.0) {
                        String conta = mm.getCodigoContabil().getContaContabil();

                        // Prefix 211000000 feeds slot 1 through prefix 218000000 feeding slot 6.
                        // For example, an account 2110000001 with credit 100 and debit 40 adds 100
                        // to d1 and 40 to e1.
                        if (conta.startsWith("211000000")) {
                            total_d1 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                            total_e1 += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                        }
                        if (conta.startsWith("212000000")) {
                            total_d2 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                            total_e2 += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                        }
                        if (conta.startsWith("213000000")) {
                            total_d3 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                            total_e3 += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                        }
                        if (conta.startsWith("214000000")) {
                            total_d4 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                            total_e4 += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                        }
                        if (conta.startsWith("217000000")) {
                            total_d5 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                            total_e5 += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                        }
                        if (conta.startsWith("218000000")) {
                            total_d6 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                            total_e6 += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                        }
                    }
                }

            }

        }

        // Totals go into the map as boxed Double values for the report.
        param.put("d1", total_d1);
        param.put("d2", total_d2);
        param.put("d3", total_d3);
        param.put("d4", total_d4);
        param.put("d5", total_d5);
        param.put("d6", total_d6);

        param.put("e1", total_e1);
        param.put("e2", total_e2);
        param.put("e3", total_e3);
        param.put("e4", total_e4);
        param.put("e5", total_e5);
        param.put("e6", total_e6);
    }

    /**
     * Reads only the month-1 balancete of each organ and feeds c1–c6 of param.
     */
    public void getBalancoSyririaJaneiro(Map param) {
        // Soma os saldos iniciais de janeiro das contas da divida flutuante
        double total_c1 = 0.0,
                total_c2 = 0.0,
                total_c3 = 0.0,
                total_c4 = 0.0,
                total_c5 = 0.0,
                total_c6 = 0.0;

        for (String org : orgaos) {
            String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                    + "where ID_ORGAO = " + org + "\n"
                    + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "and MES_REFERENCIA = 1"
                    + where_sql + "";
            Connection c = null;
            try {
                String xml = null;
                try {
                    c = acesso.novaTransacao();
                    java.sql.ResultSet rs = c.createStatement().executeQuery(sql);
                    // Only the first matching row is used; further rows for month 1 are ignored.
                    rs.next();
                    if (Util.extrairStr(rs.getString(1)).equals("S")) {
                        xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                    } else {
                        xml = new String(rs.getBytes(2));
                    }
                    rs.getStatement().close();

                    XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                    ExportarContasContabeis.prepararXStream(x, null, 0);
                    this.balancete__ = (BalanceteContabilGeral_) x.fromXML(xml);

                } catch (Exception ex) {
                    // Fallback parse with a plain XppDriver. When xml is still null because
                    // reading the row failed, an error message is shown and the method returns
                    // without setting c1–c6.
                    XStream x = new XStream(new XppDriver());
                    ExportarContasContabeis.prepararXStream(x, null, 0);
                    if (xml == null) {
                        Util.mensagemErro("O XML do mes 1 não foi armazenado");
                        return;
                    }
                    this.balancete__ = (BalanceteContabilGeral_) x.fromXML(xml);
                }
            } finally {
                if (c != null) {
                    try {
                        c.close();
                    } catch (SQLException ex) {
                        Logger.getLogger(RptSyririaDividaFlutuanteConsolidado.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
                System.gc();
            }

            Connection con = acesso.novaTransacao();

            int i = 0;
            try {
                for (MovimentoMensal_ mm : this.balancete__.getMovimentoContabil()) {

                    // Only positive opening balances enter the totals, whatever the account's
                    // movements.
                    if (mm.getMovimentoContabil().getSaldoInicialDbl() > 0.0) {

                        String conta = mm.getCodigoContabil().getContaContabil();

                        if (conta.startsWith("211")) {
                            // Logs to standard output every account starting with 211, a wider
                            // prefix than the 211000000 total below.
                            System.out.println("Conta: " + conta + " Saldo inicial: " + Util.parseSqlToBrFloat(mm.getMovimentoContabil().getSaldoInicialDbl()));
                        }
                        // For example, two accounts under 211000000 with opening balances 500 and
                        // 250 add 750 to c1.
                        if (conta.startsWith("211000000")) {
                            total_c1 += mm.getMovimentoContabil().getSaldoInicialDbl();
                        }

                        if (conta.startsWith("212000000")) {
                            total_c2 += mm.getMovimentoContabil().getSaldoInicialDbl();
                        }

                        if (conta.startsWith("213000000")) {
                            total_c3 += mm.getMovimentoContabil().getSaldoInicialDbl();
                        }

                        if (conta.startsWith("214000000")) {
                            total_c4 += mm.getMovimentoContabil().getSaldoInicialDbl();
                        }

                        if (conta.startsWith("217000000")) {
                            total_c5 += mm.getMovimentoContabil().getSaldoInicialDbl();
                        }

                        if (conta.startsWith("218000000")) {
                            total_c6 += mm.getMovimentoContabil().getSaldoInicialDbl();
                        }

                    }
                }

                con.close();

            } catch (SQLException ex) {
                Logger.getLogger(RptSyririaDividaFlutuanteConsolidado.class.getName()).log(Level.SEVERE, null, ex);
            }

        }

        // Holds the sums over all organs, or 0.0 for a group with no matching accounts.
        param.put("c1", total_c1);
        param.put("c2", total_c2);
        param.put("c3", total_c3);
        param.put("c4", total_c4);
        param.put("c5", total_c5);
        param.put("c6", total_c6);

    }

    /**
     * Minimal JRDataSource over a list of maps; the report reads only the "listar" field from it.
     */
    public class DividaDataSource implements JRDataSource {

        private List itens;
        private int i = -1;

        public DividaDataSource(List arrayitens) {
            itens = arrayitens;
        }

        @Override
        public boolean next() throws JRException {
            // The cursor starts at -1, so with one item the first next() returns true and the
            // second returns false.
            i++;
            return (i < itens.size());
        }

        @Override
        public Object getFieldValue(JRField campo) throws JRException {
            String campoNome = campo.getName();

            if ("listar".equals(campoNome)) {
                // Each call wraps the full itens list, not the nested list stored under "listar";
                // any other field name yields null.
                return new JRBeanCollectionDataSource(itens);
            }
            return null;
        }

    }

}
