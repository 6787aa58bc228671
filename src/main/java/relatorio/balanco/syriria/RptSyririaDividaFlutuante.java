/*
 * Fills the compiled Jasper report "bal_divida_flutuante" with floating-debt figures for one organ
 * and exercise, either on screen or sent straight to the printer. The constructor picks isolated
 * or consolidated stored files and shows a progress dialog. exibirRelatorio then reads the organ
 * header and signatures into a parameter map and calls getBalancoSyririaJaneiro, which adds
 * opening balances c1–c6 from the January file. It next calls getBalancoSyriria14, which adds
 * credit totals d1–d6 and debit totals e1–e6 summed over every stored month up to mes. Both
 * methods overwrite the shared balancete__ field. lstContabil only grows, so one instance serves
 * one report run.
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
 * Builds the SYRIRIA floating-debt report for one exercise. Opening balances come from the January
 * balance sheet and movements from every month up to mes, all read from stored XML files.
 */
public class RptSyririaDividaFlutuante {

    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * Holds the parsed trial balance currently being read; both balance methods replace it in
     * turn.
     */
    private BalanceteContabilGeral_ balancete__;
    private String cmd = "";
    /**
     * Upper bound, inclusive, on MES_REFERENCIA when collecting monthly files for the movement
     * totals.
     */
    private int mes;
    private String orgao = "";
    private String id_orgao = "";
    private Boolean ver_tela = true;
    /**
     * SQL fragment appended to every file query, so only files with the chosen SYRIRIA description
     * are read.
     */
    private String where_sql;
    private List<MovimentoMensal_> contasContabeis;
    /**
     * Collects every parsed monthly balance from getBalancoSyriria14. It is never cleared, so a
     * second call on the same instance would add the earlier files' movements again.
     */
    private ArrayList lstContabil = new ArrayList();
    /**
     * Stays -1 until exibirRelatorio reads ID_TRIBUNAL. In isolated mode only movements whose
     * entity equals this value are counted, so with -1 none would match.
     */
    private int tribunal = -1;
    private boolean isolado;      

    public RptSyririaDividaFlutuante(Acesso a, Boolean visualizar, Boolean isolado, Dialog dlg, int mes, String idOrgao) {
        acesso = a;
        ver_tela = visualizar;
        this.isolado = isolado;
        this.mes = mes;
        id_orgao = idOrgao;
        // Isolated mode reads the ISOL files and consolidated mode the CONJ files.
        // getBalancoSyririaJaneiro may still fall back to CONJ for January.
        if (isolado) {
            where_sql =
                    "\nand DESCRICAO = 'SYRIRIA - CONTA CONTABIL ISOL'";
        } else {
            where_sql =
                    "\nand DESCRICAO = 'SYRIRIA - CONTA CONTABIL CONJ'";
        }

        // The dialog appears before any query runs. Its maximum is set later, once per parsed
        // file, in getBalancoSyriria14.
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Forces an immediate repaint, because the work that follows runs on the calling thread
        // and would otherwise leave the dialog blank.
        progress.update(progress.getGraphics());

    }

    public void exibirRelatorio() {
        InputStream gif_data = null;
        byte[] brasao_bytes;
        String nome_orgao;
        String usuario_data;
        String cidade = null;
        String estado = null;
        String setor = null;
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ID_TRIBUNAL FROM CONTABIL_ORGAO \n"
                + "WHERE ID_ORGAO = " + id_orgao;
        ResultSet qry = acesso.getQuery(sql);
        try {
            // Only the first row is read. If there is none, or any read fails, cidade, estado and
            // orgao stay null and tribunal keeps -1, and the report still goes on.
            qry.next();
            orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            tribunal = qry.getInt(5);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // The crest comes from the globally selected organ, not from id_orgao, so it can differ
        // from the organ named in the header.
        sql = "SELECT BRASAO FROM CONTABIL_ORGAO \n"
                + "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        qry = acesso.getQuery(sql);
        brasao_bytes = null;
        try {
            qry.next();
            brasao_bytes = qry.getBytes(1);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // An empty icon is built even without bytes, but the logo parameter is only set when bytes
        // exist.
        javax.swing.ImageIcon brasao = new javax.swing.ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(java.awt.Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new java.util.Date());

        // The IN clause lets id_orgao carry several ids. Each match adds one line such as a masked
        // "##.##.##" code followed by " - " and the name, ended by a newline.
        sql = "SELECT ID_ORGAO, NOME FROM CONTABIL_ORGAO WHERE ID_ORGAO IN (" + id_orgao + ")";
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

        // Signatures and their titles come from the row of the current global exercise, and the
        // first row is used.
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
        parametros.put("municipio", cidade);
        parametros.put("nome_orgao", nome_orgao);
        if (brasao_bytes != null) {
            parametros.put("logo", brasao.getImage());
        }
        parametros.put("orgao", nome_orgao);
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("estado", estado);
        parametros.put("setor", setor);
        parametros.put("exercicio", String.valueOf(Global.exercicio));

        if (brasao_bytes != null) {
            parametros.put("img", gif_data);
        }

        // January must run first: it fills c1–c6 and leaves balancete__ set, which
        // getBalancoSyriria14 then replaces while adding d1–d6 and e1–e6 to the same map.
        getBalancoSyririaJaneiro(parametros);
        getBalancoSyriria14(parametros);

        // Each matching exercise row becomes a map. The list of those maps is stored under
        // "listar" in one outer map, which is the single record given to DividaDataSource.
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
            lst.add(fields);

            DividaDataSource ds = new DividaDataSource(lst);

            // The compiled template is loaded from the classpath. Any failure while filling,
            // showing or printing lands in the catch below.
            impressao = JasperFillManager.fillReport(
                    getClass().getResourceAsStream("/rpt/bal_divida_flutuante.jasper"),
                    parametros,
                    ds);

            // In preview mode the progress dialog stays open until dispose below. In print mode it
            // is hidden first, and printReport with false prints without asking the user.
            if (ver_tela) {

                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);

            } else {
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            // Errors are shown to the user in a generic dialog; the details only go to standard
            // output.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }

        // Runs whether or not the report succeeded, so the dialog opened in the constructor is
        // always closed here.
        progress.dispose();

    }

    /**
     * Sums, for each of six account prefixes, credit movements into d1–d6 and debit movements into
     * e1–e6 across all stored files of months 1 to mes.
     */
    public void getBalancoSyriria14(Map param) {

        double total_d1 = 0;
        double total_d2 = 0;
        double total_d3 = 0;
        double total_d4 = 0;
        double total_d5 = 0;
        double total_d6 = 0;

        double total_e1 = 0;
        double total_e2 = 0;
        double total_e3 = 0;
        double total_e4 = 0;
        double total_e5 = 0;
        double total_e6 = 0;

        try {

            // Every stored file of this organ and exercise with month up to mes and the chosen
            // description. For example, with mes 3 the January, February and March files are all
            // read.
            String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                    + "where ID_ORGAO = " + id_orgao + "\n"
                    + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "and MES_REFERENCIA <= " + mes + where_sql;
            Connection c = null;
                
            try {

                c = acesso.novaTransacao();
                ResultSet rs = c.createStatement().executeQuery(sql);

                while (rs.next()) {
                    String xml;
                    // COMPACTADO set to "S" marks a compressed document that must be decompressed
                    // before parsing; anything else is read as plain XML bytes.
                    if (Util.extrairStr(rs.getString(1)).equals("S")) {
                        xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                    } else {
                        xml = new String(rs.getBytes(2));
                    }

                    try {

                        // The first parse uses the "_-" to "_" replacer so underscore element
                        // names map onto the classes. If that fails, the catch retries with a
                        // default XStream.
                        XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                        ExportarContasContabeis.prepararXStream(x, null, 0);
                        lstContabil.add((BalanceteContabilGeral_) x.fromXML(xml));

                    } catch (Exception ex) {
                        // If this retry also throws, the exception leaves the loop and reaches the
                        // outer handler. The totals are then built from the files already parsed.
                        XStream x = new XStream();
                        ExportarContasContabeis.prepararXStream(x, null, 0);
                        if (xml == null) {
                            Util.mensagemErro("O XML do mes " + mes + " não foi armazenado");
                            return;
                        }
                        lstContabil.add((BalanceteContabilGeral_) x.fromXML(xml));
                    }

                }//fim while
                rs.getStatement().close();

            } finally {
                // Releases the transaction connection whether reading succeeded or not.
                c.close();
                System.gc();
            }

        } catch (Exception ex) {
            Util.erro("Falha ao juntar arquivos.", ex);
        }

        // Movements from every collected file are added together, so a month's credit and debit
        // count once per file in which they appear.
        for (int i = 0; i < lstContabil.size(); i++) {

            balancete__ = (BalanceteContabilGeral_) lstContabil.get(i);

            progress.setMaxProgress(lstContabil.size());
            progress.setProgress(i);

            for (MovimentoMensal_ mm : balancete__.getMovimentoContabil()) {

                // This reduces to: isolated mode keeps entity == tribunal, and consolidated mode
                // keeps entity == 0. The row must also show a positive opening or closing balance.
                // For example, with isolado and tribunal 5, entity 5 with opening 0 and closing
                // 120 is kept.
                if (((mm.getCodigoContabil().getEntidadeCtb() == tribunal && isolado) || (!isolado))
                        && ((mm.getMovimentoContabil().getSaldoInicialDbl() > 0 || mm.getMovimentoContabil().getSaldoFinalDbl() > 0) && ((isolado) || (mm.getCodigoContabil().getEntidadeCtb() == 0)))) {

                    // The prefix checks match any account code that begins with the nine digits,
                    // so all sub-accounts under a group add into the same total.
                    String conta = mm.getCodigoContabil().getContaContabil();

                    //RELATORIO DE RAP - RESTOS A PAGAR 

                    //RESTOS A PAGAR NÃO PROCESSADOS
                    //conta de Credito - Inscricao dos RAP Não Processados
                    if (conta.startsWith("211000000")) {// RESTOS A PAGAR NÃO PROCESSADOS - a
                        // Example: 211000000 credits of 100 in January and 50 in February with mes
                        // 2 give d1 = 150.
                        total_d1 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                        //conta de Debito - Pagamento dos RAP Não Processados
                        total_e1 += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                    }

                    if (conta.startsWith("212000000")) {// RESTOS A PAGAR NÃO PROCESSADOS - b
                        //conta de Credito - Inscricao dos RAP Não Processados de Exercicios Anteriores
                        total_d2 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                        //conta de Debito - Pagamentodos os RAP Não Processados de Exercicios Anteriores
                        total_e2 += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                    }

                    //RESTOS A PAGAR PROCESSADOS
                    //conta de Credito - Inscricao dos RAP Processados
                    if (conta.startsWith("213000000")) {// RESTOS A PAGAR PROCESSADOS - c
                        total_d3 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                        //conta de Debito -  Pagamento dos RAP Processados de Exercicios Anteriores
                        total_e3 += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                    }

                    if (conta.startsWith("214000000")) {// RESTOS A PAGAR PROCESSADOS - d
                        total_d4 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                        total_e4 += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                    }

                    if (conta.startsWith("217000000")) {// SERVICO DA DIVIDA A PAGAR - e
                        total_d5 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                        total_e5 += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                    }

                    if (conta.startsWith("218000000")) {// DEPÓSITOS - f
                        total_d6 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                        total_e6 += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                    }

                    // The parameters are written only inside the qualifying branch. If no movement
                    // qualifies, the d and e keys are never put into the map.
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
            }
        }//fim for i

    }

    /**
     * Builds opening balances c1–c6 from the January file's initial balances.
     */
    public void getBalancoSyririaJaneiro(Map param) {
        //Monta o balancete de janeiro
        String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                + "where ID_ORGAO = " + id_orgao + "\n"
                + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and MES_REFERENCIA = 1"
                + where_sql;
        Connection c = null;
        try {

            String xml = null;
            try {
                c = acesso.novaTransacao();
                ResultSet rs = c.createStatement().executeQuery(sql);

                // Isolated mode with no January ISOL file falls back to the consolidated January
                // file. The entity filter below still uses the isolated rule.
                if ((isolado) && (!rs.next())) {
                    rs.getStatement().close();
                    sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                            + "where ID_ORGAO = " + id_orgao + "\n"
                            + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                            + "and MES_REFERENCIA = 1\n"
                            + "and DESCRICAO = 'SYRIRIA - CONTA CONTABIL CONJ'";
                    rs = c.createStatement().executeQuery(sql);
                }

                // getRow() is 0 while the cursor is before the first row, which is the case on the
                // consolidated path or after the fallback query. If there is still no row,
                // getString throws and the catch returns without setting c1–c6.
                if (rs.getRow() == 0) rs.next();

                if (Util.extrairStr(rs.getString(1)).equals("S")) {
                    xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                } else {
                    xml = new String(rs.getBytes(2));
                }
                rs.getStatement().close();

                // Same two-step parse as the monthly files: first with the underscore replacer,
                // then, in the catch, with a plain XppDriver.
                XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                ExportarContasContabeis.prepararXStream(x, null, 0);
                balancete__ = (BalanceteContabilGeral_) x.fromXML(xml);

            } catch (Exception ex) {
                XStream x = new XStream(new XppDriver());
                ExportarContasContabeis.prepararXStream(x, null, 0);
                // Reached when reading failed before any XML was built; the method warns about
                // month 1 and leaves the c parameters unset.
                if (xml == null) {
                    Util.mensagemErro("O XML do mes " + 1 + " não foi armazenado");
                    return;
                }
                balancete__ = (BalanceteContabilGeral_) x.fromXML(xml);
            }

        } finally {
            if (c != null) {
                try {
                    c.close();
                } catch (SQLException ex) {
                    Logger.getLogger(RptSyririaDividaFlutuante.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            System.gc();
        }

        double total_c1 = 0;
        double total_c2 = 0;
        double total_c3 = 0;
        double total_c4 = 0;
        double total_c5 = 0;
        double total_c6 = 0;

        Connection con = acesso.novaTransacao();
        int i = 0;
        try {

            // Unlike the movement totals, only a positive opening balance qualifies here; the
            // closing balance is ignored.
            for (MovimentoMensal_ mm : balancete__.getMovimentoContabil()) {

                if (((mm.getCodigoContabil().getEntidadeCtb() == tribunal && isolado) || (!isolado))
                        && (mm.getMovimentoContabil().getSaldoInicialDbl() > 0) && ((isolado) || (mm.getCodigoContabil().getEntidadeCtb() == 0))) {

                    String conta = mm.getCodigoContabil().getContaContabil();
                    System.out.println("conta :::-->" + conta);

                    //RELATORIO DE SALDO ANTERIOR (1)

                    //RESTOS A PAGAR NÃO PROCESSADOS
                    if (conta.startsWith("211000000")) {//SALDO ANTERIOR - A
                        // Example: sub-accounts of 211000000 opening at 300 and 200 give c1 = 500.
                        total_c1 += mm.getMovimentoContabil().getSaldoInicialDbl();
                    }
                    if (conta.startsWith("212000000")) {//SALDO ANTERIOR - B
                        total_c2 += mm.getMovimentoContabil().getSaldoInicialDbl();
                    }

                    //RESTOS A PAGAR PROCESSADOS
                    if (conta.startsWith("213000000")) {//SALDO ANTERIOR - C
                        total_c3 += mm.getMovimentoContabil().getSaldoInicialDbl();
                    }
                    if (conta.startsWith("214000000")) {//SALDO ANTERIOR - D
                        total_c4 += mm.getMovimentoContabil().getSaldoInicialDbl();
                    }

                    //SERVICO DA DIVIDA A PAGAR
                    if (conta.startsWith("217000000")) {//SALDO ANTERIOR - E
                        total_c5 += mm.getMovimentoContabil().getSaldoInicialDbl();
                    }

                    //DEPÓSITOS
                    if (conta.startsWith("218000000")) {//SALDO ANTERIOR - F
                        total_c6 += mm.getMovimentoContabil().getSaldoInicialDbl();
                    }
                }

            }//fim for mm
            con.close();
        } catch (SQLException ex) {
            Logger.getLogger(RptSyririaDividaFlutuante.class.getName()).log(Level.SEVERE, null, ex);
        }

        // These are always written once parsing succeeded, so a group with no qualifying account
        // reports 0.
        param.put("c1", total_c1);
        param.put("c2", total_c2);
        param.put("c3", total_c3);
        param.put("c4", total_c4);
        param.put("c5", total_c5);
        param.put("c6", total_c6);

    }

    /**
     * Hands Jasper one row per list element. The index starts before the first element, as
     * JRDataSource expects next() to be called first.
     */
    public class DividaDataSource implements JRDataSource {

        private List itens;
        private int i;

        public DividaDataSource(List arrayitens) {
            i = -1;
            itens = arrayitens;
        }

        @Override
        public boolean next() throws JRException {
            i++;
            return (i < itens.size());
        }

        @Override
        public Object getFieldValue(JRField campo) throws JRException {
            Object valor = null;
            // "listar" returns a new bean collection over the whole list on each call. Every other
            // field name yields null.
            if ("listar".equals(campo.getName())) {
                valor = new JRBeanCollectionDataSource(itens);
            } else {
                valor = null;
            }

            return valor;

        }
    }

}
