/*
 * Builds a fiscal demonstrative report from accounting journal totals and either shows it in a
 * JasperReports viewer or prints it. The constructor stores the filters, opens a transaction and
 * shows a progress dialog, so it must run before anything else. exibirRelatorio reads the header
 * data and signatures, then calls getDados to compute the figures. getDados calls getValorSaldo
 * once per report line; each call runs two sum queries on the shared transaction, filtered by
 * orgao_in, exercicio and bim2. The figures go into the parameter map, the compiled template is
 * filled from it, and the progress dialog is disposed.
 */
package relatorio.reo;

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

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptFED_AnexoIX_Demonstrativo {

    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * Default taken from the global exercise, always overwritten by the constructor's argument.
     */
    private int exercicio = contabil.Global.exercicio;
    private String orgao;
    /**
     * Connection opened in the constructor, used by every getValorSaldo query and closed at the
     * end of a successful fill.
     */
    private Connection transacao;
    private Boolean ver_tela = true;
    private String nomeBimestre = "";
    /**
     * bim2 is the last month included in every sum, which makes the totals cumulative from month
     * 1; both values together pick the title in getNomeBimestre.
     */
    private int bim1, bim2;
    private String pre = "";
    private String cam = "";
    private String aut = "";
    private String fun = "";
    /**
     * Pasted as-is inside an SQL IN (...) list, so it must already be a comma-separated list of
     * organ ids in SQL form.
     */
    private String orgao_in = "";

    /**
     * Only some of the arguments are kept in fields; the dialog is shown and painted right away,
     * so it is visible before the report work starts.
     */
    public RptFED_AnexoIX_Demonstrativo(Dialog dlg, Acesso acesso, boolean visualizar, String bimestre, int bim1, int bim2, String camara, String prefeitura, String autarquia, String fundacao, String condicao, int exercicio, String orgao_in) {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.exercicio = exercicio;
        this.bim1 = bim1;
        this.bim2 = bim2;
        this.nomeBimestre = bimestre;
        this.pre = prefeitura;
        this.aut = autarquia;
        this.cam = camara;
        this.fun = fundacao;
        this.orgao_in = orgao_in;
        transacao = acesso.novaTransacao();

        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // update with the dialog's own Graphics paints it synchronously, instead of waiting for a
        // repaint that this busy thread would delay.
        progress.update(progress.getGraphics());
    }

    /**
     * Assembles every report parameter, fills the template and then shows or prints the result.
     * Failures in the header or data steps are only logged, so the report can still come out with
     * those parameters null or absent.
     */
    public void exibirRelatorio() {
        InputStream gif_data = null;
        String cidade = null;
        String estado = null;
        String setor = null;
        String nome_orgao = null;

        List lista = new ArrayList();
        new JRBeanCollectionDataSource(lista);
        // The header always uses the global current organ, not the ids in orgao_in.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(contabil.Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // The result of next() is not checked; with no row, getString throws, the catch below
            // logs it, and name, city, state and image stay null.
            qry.next();
            nome_orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        // An empty ImageIcon has no image, so the "logo" parameter is null when the organ has no
        // stored coat of arms.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        // Produces "user name - date" from the current time.
        String usuario_data = contabil.Global.Usuario.nome + " - ";
        usuario_data = usuario_data + Util.parseSqlToBrDate(new Date());
        Map parametros = new HashMap();
        parametros.put("orgao", nome_orgao);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", contabil.Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        int ano = exercicio - 1;
        parametros.put("exercicio", String.valueOf(exercicio));
        String titulo = "";
        // A blank nomeBimestre makes the title come from the month pair, e.g. bim1=3, bim2=4 gives
        // "2º BIMESTRE" with no year. Otherwise the title is the given name, a slash and the
        // exercise number.
        if (nomeBimestre.trim().isEmpty()) {
            titulo = this.getNomeBimestre();
        } else {
            titulo = nomeBimestre + "/" + String.valueOf(exercicio);
        }
        parametros.put("titulo", titulo);

        // Assinaturas de Responsaveis...
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3, CONTADOR, CARGO_CONTADOR, CONTROLE, CARGO_CONTROLE  FROM EXERCICIO WHERE ID_EXERCICIO = " + exercicio;
        // Reads one EXERCICIO row; signature slot 3 is passed as the mayor and slot 2 as the
        // finance secretary, along with the accountant and internal control.
        EddyDataSource.Query qry_as;
        qry_as = acesso.newQuery(sql);
        qry_as.next();
        String assina2 = qry_as.getString("ASSINATURA2");
        String cargo_assina2 = qry_as.getString("CARGO_ASSINA2");
        String assina3 = qry_as.getString("ASSINATURA3");
        String cargo_assina3 = qry_as.getString("CARGO_ASSINA3");
        parametros.put("nomePrefeito", assina3);
        parametros.put("cargoPrefeito", cargo_assina3);
        parametros.put("nomeSecretarioFinanca", assina2);
        parametros.put("cargoSecretarioFinanca", cargo_assina2);
        parametros.put("nomeContador", qry_as.getString("CONTADOR"));
        parametros.put("cargoContador", qry_as.getString("CARGO_CONTADOR"));
        parametros.put("nomeControleInterno", qry_as.getString("CONTROLE"));
        parametros.put("cargoControleInterno", qry_as.getString("CARGO_CONTROLE"));

        //obtem dados para o demonstrativo
        try {
            // An SQL error here is only logged, so the fill goes on without the value parameters.
            getDados(parametros);
        } catch (SQLException ex) {
            Logger.getLogger(RptFED_AnexoIX_Demonstrativo.class.getName()).log(Level.SEVERE, null, ex);
        }

        try {
            // The data source is the single EXERCICIO row of the exercise, so the template gets
            // one record; every figure comes from parametros.
            sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + exercicio;
            qry = acesso.getQuery(sql);
            JasperPrint impressao = null;
            JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);

            impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/FED_anexoIX_Demonstrativo.jasper"), parametros, jrRS);
            if (ver_tela) {
                // The false argument keeps the application running when the viewer window is
                // closed.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The false argument prints straight away, without the print dialog.
                JasperPrintManager.printReport(impressao, false);
            }
            transacao.close();
        } catch (SQLException | JRException e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // Runs after both the success path and the caught-error path.
        progress.dispose();

    }

    /**
     * Maps a one-letter organ type to its label; "C", "A" and "F" are matched, and any other value
     * gives "PREFEITURA".
     */
    public String getTipo(String tipo) {
        switch (tipo) {
            case "C":
                return "LEGISLATIVO";
            case "A":
                return "AUTARQUIAS MUNICIPAIS";
            case "F":
                return "FUNDAÇÕES MUNICIPAIS";
            default:
                return "PREFEITURA";
        }
    }

    /**
     * Sums VALOR twice over the same journal filter: once with the account joined as the credit
     * side (ID_CREDORA), once as the debit side (ID_DEVEDORA). It returns the absolute difference.
     * condicao must begin with AND and may use the alias cp and, for "D", alias d, otherwise alias
     * r. Any tipo_natureza other than "D" takes the revenue joins. COALESCE turns an empty sum
     * into 0.
     */
    public double getValorSaldo(String condicao, String tipo_natureza) throws SQLException {
        double valor = 0;
        double valor_cred = 0;
        double valor_deb = 0;
        String sql = "select COALESCE(sum(cd.VALOR),0)\n"
                + " from contabil_diario cd\n"
                + " LEFT JOIN CONTABIL_PLANO_CONTA cp ON cp.ID_REGPLANO=cd.ID_CREDORA\n";
        if (tipo_natureza.equals("D")) {
            // The inner join keeps only journal entries whose ficha exists as an expense ficha for
            // the same exercise and organ.
            sql = sql + "INNER JOIN CONTABIL_FICHA_DESPESA cfd ON cfd.ID_EXERCICIO=cd.ID_EXERCICIO AND cfd.ID_ORGAO=cd.ID_ORGAO AND cfd.ID_FICHA=cd.ID_FICHA\n"
                    + "LEFT JOIN CONTABIL_DESPESA d ON cfd.ID_REGDESPESA=d.ID_REGDESPESA\n";
        } else {// receita
            sql = sql + "INNER JOIN CONTABIL_FICHA_RECEITA cfr ON cfr.ID_EXERCICIO=cd.ID_EXERCICIO AND cfr.ID_ORGAO=cd.ID_ORGAO AND cfr.ID_FICHA=cd.ID_FICHA\n"
                    + " LEFT JOIN CONTABIL_RECEITA r ON r.ID_REGRECEITA=cfr.ID_REGRECEITA\n";
        }
        sql = sql + " WHERE cd.ID_ORGAO IN (" + orgao_in + ")\n"
                + " AND cd.ID_EXERCICIO = " + exercicio + " \n"
                + " AND cd.MES <= " + bim2 + "\n"
                + condicao;
        // Runs on the report's own transaction, not through acesso's query helpers.
        ResultSet qry = transacao.createStatement().executeQuery(sql);
        if (qry.next()) {
            valor_cred = qry.getDouble(1);
        }

        // Same filters as the credit query, but the account is joined through the debit side.
        sql = "select COALESCE(sum(cd.VALOR),0)\n"
                + " from contabil_diario cd\n"
                + " LEFT JOIN CONTABIL_PLANO_CONTA cp ON cp.ID_REGPLANO=cd.ID_DEVEDORA\n";
        if (tipo_natureza.equals("D")) {
            sql = sql + "INNER JOIN CONTABIL_FICHA_DESPESA cfd ON cfd.ID_EXERCICIO=cd.ID_EXERCICIO AND cfd.ID_ORGAO=cd.ID_ORGAO AND cfd.ID_FICHA=cd.ID_FICHA\n"
                    + "LEFT JOIN CONTABIL_DESPESA d ON cfd.ID_REGDESPESA=d.ID_REGDESPESA\n";
        } else {// receita
            sql = sql + "INNER JOIN CONTABIL_FICHA_RECEITA cfr ON cfr.ID_EXERCICIO=cd.ID_EXERCICIO AND cfr.ID_ORGAO=cd.ID_ORGAO AND cfr.ID_FICHA=cd.ID_FICHA\n"
                    + " LEFT JOIN CONTABIL_RECEITA r ON r.ID_REGRECEITA=cfr.ID_REGRECEITA\n";
        }
        sql = sql + " WHERE cd.ID_ORGAO IN (" + orgao_in + ")\n"
                + " AND cd.ID_EXERCICIO = " + exercicio + " \n"
                + " AND cd.MES <= " + bim2
                + condicao;
        qry = transacao.createStatement().executeQuery(sql);
        if (qry.next()) {
            valor_deb = qry.getDouble(1);
        }
        // The sign is dropped: credits 200 and debits 500 give 300, just as credits 500 and debits
        // 200 do.
        valor = valor_cred - valor_deb;
        if (valor < 0) {
            valor = valor * -1;
        }
        return valor;
    }

    /**
     * Computes each line of the demonstrativo and stores it in parametros. Revenue lines are
     * restricted to revenue codes starting with "21"; expense lines are restricted to expense
     * codes starting with "44", "45" or "46". Each sum goes through getValorSaldo, so every value
     * is cumulative up to month bim2.
     */
    public void getDados(Map parametros) throws SQLException {
        String condicao = "";

        double valor_REC_A = 0;
        double valor_REC_B = 0;
        double valor_DES_D_1 = 0;
        double valor_DES_D_2 = 0;
        double valor_DES_D_3 = 0;
        double valor_DES_D_4 = 0;
        double valor_DES_D_5 = 0;
        double valor_DES_E_1 = 0;
        double valor_DES_E_2 = 0;
        double valor_DES_E_3 = 0;
        double valor_DES_E_4 = 0;
        double valor_DES_E_5 = 0;

        // REC_A is the balance of accounts starting 5211 or 5212.
        condicao = " AND (substring(cp.ID_PLANO FROM 1 FOR 4) IN ('5211','5212'))\n"
                + " AND (substring(r.ID_RECEITA FROM 1 FOR 2) IN ('21'))";
        valor_REC_A = getValorSaldo(condicao, "R");

        condicao = " AND (substring(cp.ID_PLANO FROM 1 FOR 4) IN ('6212','6213')) AND (substring(r.ID_RECEITA FROM 1 FOR 2) IN ('21'))";
        // REC_B is the balance of accounts 6212/6213 less the four listed nine-digit accounts;
        // e.g. 800 minus 150 gives 650. Both terms are magnitudes, so the result goes negative
        // when the deduction is larger.
        valor_REC_B = getValorSaldo(condicao, "R");

        condicao = " AND (substring(cp.ID_PLANO FROM 1 FOR 9) IN ('212110205','212130205','212140205','212150205')) AND (substring(r.ID_RECEITA FROM 1 FOR 2) IN ('21'))";
        valor_REC_B = valor_REC_B - getValorSaldo(condicao, "R");

        condicao = " AND (substring(cp.ID_PLANO FROM 1 FOR 5) IN ('52211','52212'))\n"
                + " AND (substring(d.ID_DESPESA FROM 1 FOR 2) IN ('44'))";
        // Each D line is the balance of accounts 52211/52212 less that of account 52219, for one
        // expense group: 44 for D_1, 45 for D_2 and 46 for D_3.
        valor_DES_D_1 = getValorSaldo(condicao, "D");

        condicao = " AND (substring(cp.ID_PLANO FROM 1 FOR 5) IN ('52219'))\n"
                + " AND (substring(d.ID_DESPESA FROM 1 FOR 2) IN ('44'))";
        valor_DES_D_1 = valor_DES_D_1 - getValorSaldo(condicao, "D");

        condicao = " AND (substring(cp.ID_PLANO FROM 1 FOR 5) IN ('52211','52212'))\n"
                + " AND (substring(d.ID_DESPESA FROM 1 FOR 2) IN ('45'))";
        valor_DES_D_2 = getValorSaldo(condicao, "D");

        condicao = " AND (substring(cp.ID_PLANO FROM 1 FOR 5) IN ('52219'))\n"
                + " AND (substring(d.ID_DESPESA FROM 1 FOR 2) IN ('45'))";
        valor_DES_D_2 = valor_DES_D_2 - getValorSaldo(condicao, "D");

        condicao = " AND (substring(cp.ID_PLANO FROM 1 FOR 5) IN ('52211','52212'))\n"
                + " AND (substring(d.ID_DESPESA FROM 1 FOR 2) IN ('46'))";
        valor_DES_D_3 = getValorSaldo(condicao, "D");

        condicao = " AND (substring(cp.ID_PLANO FROM 1 FOR 5) IN ('52219'))\n"
                + " AND (substring(d.ID_DESPESA FROM 1 FOR 2) IN ('46'))";
        valor_DES_D_3 = valor_DES_D_3 - getValorSaldo(condicao, "D");

        condicao = " AND (substring(cp.ID_PLANO FROM 1 FOR 5) IN ('62213'))\n"
                + " AND (substring(d.ID_DESPESA FROM 1 FOR 2) IN ('44'))";
        // Each E line is the balance of account 62213 for one expense group: 44, 45 and 46 for E_1
        // to E_3.
        valor_DES_E_1 = getValorSaldo(condicao, "D");

        condicao = " AND (substring(cp.ID_PLANO FROM 1 FOR 5) IN ('62213'))\n"
                + " AND (substring(d.ID_DESPESA FROM 1 FOR 2) IN ('45'))";
        valor_DES_E_2 = getValorSaldo(condicao, "D");

        condicao = " AND (substring(cp.ID_PLANO FROM 1 FOR 5) IN ('62213'))\n"
                + " AND (substring(d.ID_DESPESA FROM 1 FOR 2) IN ('46'))";
        valor_DES_E_3 = getValorSaldo(condicao, "D");

        parametros.put("REC_A", valor_REC_A);
        parametros.put("REC_B", valor_REC_B);
        parametros.put("DES_D_1", valor_DES_D_1);
        parametros.put("DES_D_2", valor_DES_D_2);
        parametros.put("DES_D_3", valor_DES_D_3);
        parametros.put("DES_D_4", valor_DES_D_4);
        parametros.put("DES_D_5", valor_DES_D_5);
        parametros.put("DES_E_1", valor_DES_E_1);
        parametros.put("DES_E_2", valor_DES_E_2);
        parametros.put("DES_E_3", valor_DES_E_3);
        parametros.put("DES_E_4", valor_DES_E_4);
        parametros.put("DES_E_5", valor_DES_E_5);

    }

    /**
     * Only the six consecutive month pairs (1–2 up to 11–12) are recognised. Any other pair, such
     * as 1 and 4, gives an empty title.
     */
    private String getNomeBimestre() {
        String resposta = "";
        if (bim1 == 1 && bim2 == 2) {
            resposta = "1º BIMESTRE";
        } else if (bim1 == 3 && bim2 == 4) {
            resposta = "2º BIMESTRE";
        } else if (bim1 == 5 && bim2 == 6) {
            resposta = "3º BIMESTRE";
        } else if (bim1 == 7 && bim2 == 8) {
            resposta = "4º BIMESTRE";
        } else if (bim1 == 9 && bim2 == 10) {
            resposta = "5º BIMESTRE";
        } else if (bim1 == 11 && bim2 == 12) {
            resposta = "6º BIMESTRE";
        }
        return resposta;
    }

}
