/*
 * Builds and then displays or prints a credit-operations statement from the accounting journal,
 * using a compiled JasperReports template. The constructor stores the chosen period, the organ id
 * list and the signatory exercise, opens a transaction and shows a progress dialog;
 * exibirRelatorio is then called once. exibirRelatorio loads the header data, lets getDados fill
 * the g01–g25 and h01–h25 parameters, and fills the template. getDados gets each pair of figures
 * from getValorSaldo1 (months of the period) and getValorSaldo2 (start of year to the period end),
 * plus getValorTransferenciaObrigatoria and getCorrenteLiquida. All of these paste the shared
 * where list into their SQL.
 */
package relatorio.rgf;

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

import relatorio.reo.RptREO_AnexoIII;
import relatorio.reo.RptREO_AnexoIII_2018;
import relatorio.reo.RptREO_AnexoIII_2019;

public class RptFED_AnexoIV_DemOperacoesCredito {

    private Acesso acesso;
    /**
     * Progress dialog created in the constructor; getDados moves it through 18 steps and
     * exibirRelatorio disposes it at the end.
     */
    private DlgProgresso progress;
    /**
     * Overwritten by the constructor argument; it selects the exercise for the journal sums and
     * the signatures.
     */
    private int exercicio = Global.exercicio;
    private String orgao;
    /**
     * Connection opened in the constructor and used by getValorSaldo1 and getValorSaldo2;
     * exibirRelatorio closes it after the report is shown or printed.
     */
    private Connection transacao;
    /**
     * True opens the report in a viewer; false sends it straight to the printer.
     */
    private Boolean ver_tela = true;
    private String nomeBimestre = "";
    private int bim1;
    private int bim2;
    /**
     * Quadrimestre 1, 2 or 3 picks a fixed four-month range in getDados; 0 makes the range depend
     * on mes instead.
     */
    private int quadrimestre;
    private String pre = "";
    private String cam = "";
    private String aut = "";
    private String fun = "";
    private String orgao_in = "";
    private int mes;
    /**
     * Comma-separated organ id list taken from the constructor's condicao; it is pasted as is
     * inside every "ID_ORGAO IN (...)" clause.
     */
    private String where = "";

    /**
     * Only stores the choices and prepares resources; no report data is read until exibirRelatorio
     * runs. bim2 is the month end used whenever a range end resolves to 0.
     */
    public RptFED_AnexoIV_DemOperacoesCredito(Dialog dlg, Acesso a, boolean visualizar, String bimestre, int bim1, int bim2, int quadrimestre, int mes, String camara, String prefeitura, String autarquia, String fundacao, String condicao, int exercicio) {
        this.acesso = a;
        this.ver_tela = visualizar;
        this.exercicio = exercicio;

        this.bim1 = bim1;
        this.bim2 = bim2;
        this.quadrimestre = quadrimestre;
        this.nomeBimestre = bimestre;
        this.pre = prefeitura;
        this.aut = autarquia;
        this.cam = camara;
        this.fun = fundacao;
        this.orgao_in = orgao_in;
        this.where = condicao;
        this.mes = mes;
        // Opens the connection that both saldo methods query, so it must exist before getDados
        // runs.
        transacao = acesso.novaTransacao();

        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Forces an immediate repaint so the "Preparando relatório..." label shows before the long
        // queries block the thread.
        progress.update(progress.getGraphics());
    }

    /**
     * Call order: header data first, then getDados, then the template fill, so every parameter is
     * in the map before the fill reads it.
     */
    public void exibirRelatorio() {

        InputStream gif_data = null;
        String cidade = null;
        String estado = null;
        String setor = null;
        String nome_orgao = null;
        List lista = new ArrayList();
        JRBeanCollectionDataSource jrBeanCollection = new JRBeanCollectionDataSource(lista);
        // The organ shown in the header is Global.Orgao.id, not the organs in where, so a
        // multi-organ report still carries one organ's name and crest.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // With no matching row the getters throw and the catch leaves nome_orgao, cidade,
            // estado and the crest bytes null; the report then gets null text and an empty image.
            qry.next();
            nome_orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        ImageIcon brasao = new ImageIcon();
        // Without crest bytes the ImageIcon stays empty, and its getImage result is what goes into
        // the "logo" parameter.
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        Map parametros = new HashMap();
        parametros.put("orgao", nome_orgao);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("setor", setor);
        parametros.put("estado", estado);

        int ano = exercicio - 1;

        parametros.put("exercicio", String.valueOf(exercicio));

        String titulo = "";
        // A blank period name falls back to getNomeBimestre, which has no year suffix; a given
        // name gets "/exercicio" appended, e.g. "1º QUADRIMESTRE" becomes that text plus "/" and
        // the exercise number.
        if (nomeBimestre.trim().isEmpty()) {
            titulo = getNomeBimestre();
        } else {
            titulo = nomeBimestre + "/" + String.valueOf(exercicio);
        }
        parametros.put("titulo", titulo);

        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3, CONTADOR, CARGO_CONTADOR, CONTROLE, CARGO_CONTROLE  FROM EXERCICIO WHERE ID_EXERCICIO = " + exercicio;
        EddyDataSource.Query qry_as = acesso.newQuery(sql);
        qry_as.next();
        // The report's finance-secretary pair comes from the second signature columns and its
        // mayor pair from the third. The first signature columns are selected but not read.
        String assina1 = qry_as.getString("ASSINATURA2");
        String cargo_assina1 = qry_as.getString("CARGO_ASSINA2");
        String assina2 = qry_as.getString("ASSINATURA3");
        String cargo_assina2 = qry_as.getString("CARGO_ASSINA3");
        parametros.put("nomePrefeito", assina2);
        parametros.put("cargoPrefeito", cargo_assina2);
        parametros.put("nomeSecretarioFinanca", assina1);
        parametros.put("cargoSecretarioFinanca", cargo_assina1);

        parametros.put("nomeContador", qry_as.getString("CONTADOR"));
        parametros.put("cargoContador", qry_as.getString("CARGO_CONTADOR"));
        parametros.put("nomeControleInterno", qry_as.getString("CONTROLE"));
        parametros.put("cargoControleInterno", qry_as.getString("CARGO_CONTROLE"));

        // A failure inside getDados is only logged, and the fill still runs. Any g/h values not
        // yet put into the map reach the template as missing parameters.
        try {
            getDados(parametros);
        } catch (SQLException ex) {
            Logger.getLogger(RptFED_AnexoIV_DemOperacoesCredito.class.getName()).log(Level.SEVERE, null, ex);
        }

        try {
            // The figures travel only as parameters; this result set supplies at most the single
            // EXERCICIO row for Global.exercicio as the report's data rows.
            sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
            qry = acesso.getQuery(sql);
            JasperPrint impressao = null;
            JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);
            impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/Demonstrativo_operacao_credito.jasper"), parametros, jrRS);
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                JasperPrintManager.printReport(impressao, false);
            }

            // Closed only on the success path, after viewing or printing has been started.
            transacao.close();

        } catch (SQLException | JRException e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // Runs whether or not the fill failed, so the progress dialog never outlives the call.
        progress.dispose();
    }

    /**
     * Obtem o tipo do orgao apartir de sua sigla.
     *
     * @param tipo
     * @return
     */
    public String getTipo(String tipo) {
        // Any code other than C, A or F, including P, yields "PREFEITURA". A null tipo throws
        // NullPointerException, as switch on String does.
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
     * Busca o saldo do exercicio informado totalizando as contas contabeis com
     * base na condicao passada e na faixa de mes informada.
     *
     * @param condicao
     * @param ref1
     * @param ref2
     * @return saldo do periodo em valor double.
     */
    public double getValorSaldo1(String condicao, int ref1, int ref2) throws SQLException {
        // The body is filtered to the organ ids held in where. The
        // INNER JOIN on CONTABIL_FICHA_RECEITA counts only entries with a revenue ficha, even when
        // condicao filters only on cp.ID_PLANO. With ref2 = 0 the range runs from the start of the
        // year to bim2 and ref1 is ignored. Otherwise months ref1 to ref2 are both included.
        // condicao is appended verbatim and must begin with " AND". A negative sum is returned as
        // its absolute value, so -1500.0 becomes 1500.0.
        double valor_cred = 0;

        // Refreshes the shared orgao_in field from where on every call, so the IN list always
        // matches the constructor's condicao.
        orgao_in = where;
        String sql = "select COALESCE(sum(cd.VALOR),0)\n from contabil_diario cd\n "
                + "LEFT JOIN CONTABIL_PLANO_CONTA cp ON cp.ID_REGPLANO=cd.ID_CREDORA INNER JOIN CONTABIL_FICHA_RECEITA cfr ON cfr.ID_EXERCICIO=cd.ID_EXERCICIO AND cfr.ID_ORGAO=cd.ID_ORGAO AND cfr.ID_FICHA=cd.ID_FICHA\n "
                + "LEFT JOIN CONTABIL_RECEITA r ON r.ID_REGRECEITA=cfr.ID_REGRECEITA\n";
        if (ref2 == 0) {
            sql += " WHERE cd.ID_ORGAO IN (" + orgao_in + ")\n AND cd.ID_EXERCICIO = " + exercicio + " \n AND cd.MES <= " + bim2 + "\n" + condicao;
        } else {
            sql += " WHERE cd.ID_ORGAO IN (" + orgao_in + ")\n AND cd.ID_EXERCICIO = " + exercicio + " \n AND cd.MES >= " + ref1 + " AND cd.MES <= " + ref2 + "\n" + condicao;
        }
        // COALESCE turns an empty sum into 0, so one row always comes back. The if guards only
        // against a driver returning no row, in which case the result stays 0.
        ResultSet qry = transacao.createStatement().executeQuery(sql);
        if (qry.next()) {
            valor_cred = qry.getDouble(1);
        }

        if (valor_cred < 0) {
            valor_cred *= -1;
        }
        return valor_cred;

    }

    /**
     * Busca o saldo acumulado do exercicio, do inicio do ano ate o mes
     * informado, totalizando as contas contabeis com base na condicao passada.
     *
     * @param condicao
     * @param ref mes final do acumulado; se 0, usa o fim do bimestre.
     * @return saldo do periodo em valor double.
     */
    public double getValorSaldo2(String condicao, int ref) throws SQLException {
        double valor_cred = 0;

        // Same shared-field refresh as in getValorSaldo1; both methods must see the same organ
        // list.
        orgao_in = where;
        String sql = "select COALESCE(sum(cd.VALOR),0)\n from contabil_diario cd\n "
                + "LEFT JOIN CONTABIL_PLANO_CONTA cp ON cp.ID_REGPLANO=cd.ID_CREDORA INNER JOIN CONTABIL_FICHA_RECEITA cfr ON cfr.ID_EXERCICIO=cd.ID_EXERCICIO AND cfr.ID_ORGAO=cd.ID_ORGAO AND cfr.ID_FICHA=cd.ID_FICHA\n "
                + "LEFT JOIN CONTABIL_RECEITA r ON r.ID_REGRECEITA=cfr.ID_REGRECEITA\n";
        // Unlike getValorSaldo1 there is no lower month bound, so the sum is year-to-date. With
        // ref = 6 it covers months 1 through 6; with ref = 0 it covers months 1 through bim2.
        if (ref == 0) {
            sql += " WHERE cd.ID_ORGAO IN (" + orgao_in + ")\n AND cd.ID_EXERCICIO = " + exercicio + " \n AND cd.MES <= " + bim2 + "\n" + condicao;
        } else {
            sql += " WHERE cd.ID_ORGAO IN (" + orgao_in + ")\n AND cd.ID_EXERCICIO = " + exercicio + " \n AND cd.MES <= " + ref + "\n" + condicao;
        }
        ResultSet qry = transacao.createStatement().executeQuery(sql);
        if (qry.next()) {
            valor_cred = qry.getDouble(1);
        }

        // Sign is dropped as in getValorSaldo1, so the period and accumulated columns are always
        // non-negative.
        if (valor_cred < 0) {
            valor_cred *= -1;
        }
        return valor_cred;

    }

    /**
     * Each gNN/hNN pair shares one condicao: g is the sum over months ref1..ref2 and h is the sum
     * from January to ref2. All values land in parametros under the same names the template reads.
     */
    public void getDados(Map parametros) throws SQLException {
        String condicao = "";
        String cod_receita = "";

        double g01 = 0;
        double g02 = 0;
        double g03 = 0;
        double g04 = 0;
        double g05 = 0;
        double g06 = 0;
        double g07 = 0;
        double g08 = 0;
        double g09 = 0;
        double g10 = 0;
        double g11 = 0;
        double g12 = 0;
        double g13 = 0;
        double g14 = 0;
        double g15 = 0;
        double g16 = 0;
        double g17 = 0;
        double g18 = 0;
        double g19 = 0;
        double g20 = 0;
        double g21 = 0;
        double g22 = 0;
        double g23 = 0;
        double g24 = 0;
        double g25 = 0;

        double h01 = 0;
        double h02 = 0;
        double h03 = 0;
        double h04 = 0;
        double h05 = 0;
        double h06 = 0;
        double h07 = 0;
        double h08 = 0;
        double h09 = 0;
        double h10 = 0;
        double h11 = 0;
        double h12 = 0;
        double h13 = 0;
        double h14 = 0;
        double h15 = 0;
        double h16 = 0;
        double h17 = 0;
        double h18 = 0;
        double h19 = 0;
        double h20 = 0;
        double h21 = 0;
        double h22 = 0;
        double h23 = 0;
        double h24 = 0;
        double h25 = 0;

        int ref1 = 0;
        int ref2 = 0;

        // Quadrimestre 2 gives ref1 = 5 and ref2 = 8. A non-zero value outside 1–3 matches no
        // case, leaves both at 0, and makes the saldo methods fall back to months up to bim2.
        if (this.quadrimestre != 0) {
            switch (this.quadrimestre) {
                case 1:
                    ref1 = 1;
                    ref2 = 4;
                    break;
                case 2:
                    ref1 = 5;
                    ref2 = 8;
                    break;
                case 3:
                    ref1 = 9;
                    ref2 = 12;
                    break;
            }

        } else {
            // With no quadrimestre the range starts at the first month of the four-month block
            // holding mes. mes = 6 gives 5..6 and mes = 11 gives 9..11. Any mes outside 1–8,
            // including 0, lands in the last branch; mes = 0 gives ref1 = 9, ref2 = 0.
            ref2 = this.mes;
            if (this.mes >= 1 && this.mes <= 4) {
                ref1 = 1;
                ref2 = this.mes;
            } else if (this.mes >= 5 && this.mes <= 8) {
                ref1 = 5;
                ref2 = this.mes;
            } else {
                ref1 = 9;
                ref2 = this.mes;
            }
        }

        // Eighteen steps match the setProgress calls below; the last one fires just before the
        // parameters are stored.
        progress.setMaxProgress(18);

        progress.setProgress(1);

        // Translates the code into the receita ids used by CONTABIL_RECEITA; the result is a
        // quoted list ready for an IN clause.
        cod_receita = getValorDePara("2111001");

        // Restricts to plano accounts starting 6212 or 6213 and to receitas whose first 11
        // characters match one of the translated codes. This condicao text is rebuilt the same way
        // for g02, g03 and g23.
        condicao = " AND (substring(cp.ID_PLANO FROM 1 FOR 4) IN ('6212','6213'))\n AND (substring(r.ID_RECEITA FROM 1 FOR 11) IN (" + cod_receita + "))";

        g01 = getValorSaldo1(condicao, ref1, ref2);
        h01 = getValorSaldo2(condicao, ref2);

        progress.setProgress(2);

        cod_receita = getValorDePara("2121001");

        condicao = " AND (substring(cp.ID_PLANO FROM 1 FOR 4) IN ('6212','6213'))\n AND (substring(r.ID_RECEITA FROM 1 FOR 11) IN (" + cod_receita + "))";

        g02 = getValorSaldo1(condicao, ref1, ref2);
        h02 = getValorSaldo2(condicao, ref2);

        progress.setProgress(3);

        cod_receita = getValorDePara("21180110, 21180120, 21180130, 21180140, 21180170, 21120010, 21190010");

        condicao = " AND (substring(cp.ID_PLANO FROM 1 FOR 4) IN ('6212','6213'))\n AND (substring(r.ID_RECEITA FROM 1 FOR 11) IN (" + cod_receita + "))";

        g03 = getValorSaldo1(condicao, ref1, ref2);
        h03 = getValorSaldo2(condicao, ref2);

        progress.setProgress(4);

        // Plano-only filters like this one still pass through the INNER JOIN on
        // CONTABIL_FICHA_RECEITA inside the saldo methods, so only entries tied to a revenue ficha
        // are counted.
        condicao = " AND (substring(cp.ID_PLANO FROM 1 FOR 5) IN ('89311'))";

        g04 = getValorSaldo1(condicao, ref1, ref2);
        h04 = getValorSaldo2(condicao, ref2);

        progress.setProgress(5);

        condicao = " AND (substring(cp.ID_PLANO FROM 1 FOR 5) IN ('89312'))";

        g05 = getValorSaldo1(condicao, ref1, ref2);
        h05 = getValorSaldo2(condicao, ref2);

        // Combines two prefixes with OR inside parentheses so the combination stays bound to the
        // preceding AND: 5-digit prefix 89313 or 4-digit prefix 8536.
        condicao = " AND ((substring(cp.ID_PLANO FROM 1 FOR 5) IN ('89313')) OR (substring(cp.ID_PLANO FROM 1 FOR 4) IN ('8536')))";

        g06 = getValorSaldo1(condicao, ref1, ref2);
        h06 = getValorSaldo2(condicao, ref2);

        progress.setProgress(6);

        cod_receita = getValorDePara("2118015");

        // Filters on the receita code alone, with no plano prefix, so every account posted against
        // those receitas is summed.
        condicao = " AND (substring(r.ID_RECEITA FROM 1 FOR 11) IN (" + cod_receita + "))";

        g07 = getValorSaldo1(condicao, ref1, ref2);
        h07 = getValorSaldo2(condicao, ref2);

        progress.setProgress(7);

        cod_receita = getValorDePara("2128011, 2128012, 2128013, 2128014, 2122001, 2129001");

        condicao = " AND (substring(r.ID_RECEITA FROM 1 FOR 11) IN (" + cod_receita + "))";

        g08 = getValorSaldo1(condicao, ref1, ref2);
        h08 = getValorSaldo2(condicao, ref2);

        progress.setProgress(8);

        condicao = " AND (substring(cp.ID_PLANO FROM 1 FOR 5) IN ('89311'))";

        g09 = getValorSaldo1(condicao, ref1, ref2);
        h09 = getValorSaldo2(condicao, ref2);

        progress.setProgress(9);

        condicao = " AND (substring(cp.ID_PLANO FROM 1 FOR 5) IN ('89312'))";

        g10 = getValorSaldo1(condicao, ref1, ref2);
        h10 = getValorSaldo2(condicao, ref2);

        progress.setProgress(10);

        condicao = " AND ((substring(cp.ID_PLANO FROM 1 FOR 5) IN ('89313')) OR (substring(cp.ID_PLANO FROM 1 FOR 4) IN ('8536')))";

        g11 = getValorSaldo1(condicao, ref1, ref2);
        h11 = getValorSaldo2(condicao, ref2);

        progress.setProgress(11);

        cod_receita = getValorDePara("2118015");

        condicao = " AND (substring(r.ID_RECEITA FROM 1 FOR 11) IN (" + cod_receita + "))";

        g12 = getValorSaldo1(condicao, ref1, ref2);
        h12 = getValorSaldo2(condicao, ref2);

        // g13 uses the last month of the chosen period and the exercise of the report.
        g13 = getCorrenteLiquida(ref2 == 0 ? bim2 : ref2, exercicio);

        progress.setProgress(12);
        double valorTransfObrig = 0;
        // Transfers are limited to revenues whose ID_RECEITA starts with 171 and whose ficha has
        // CF_DALLELIX 3110.
        String condicaoTransfObrig = "\nAND SUBSTRING(DE.ID_RECEITA FROM 1 FOR 3 ) IN ('171') \n"
                + "AND FD.CF_DALLELIX = 3110";
        // Passes the same ref1/ref2 as the saldo calls; when ref2 is 0 this sum covers only month
        // ref1, while the saldo methods then use months up to bim2.
        valorTransfObrig += getValorTransferenciaObrigatoria(ref1, ref2, exercicio, condicaoTransfObrig);

        // Only the period figure is produced for this line; h14 keeps its initial 0.
        g14 = valorTransfObrig;

        progress.setProgress(13);

        condicao = " AND (substring(cp.ID_PLANO FROM 1 FOR 4) IN ('8934'))";

        g15 = getValorSaldo1(condicao, ref1, ref2);
        h15 = getValorSaldo2(condicao, ref2);

        progress.setProgress(14);
        // Nine-character prefixes select four specific liability accounts; entries on any other
        // sub-account are left out.
        condicao = " AND (substring(cp.ID_PLANO FROM 1 FOR 9) IN ('212110205', '212130205', '212140205', '212150205'))";

        g16 = getValorSaldo1(condicao, ref1, ref2);
        h16 = getValorSaldo2(condicao, ref2);

        progress.setProgress(15);
        condicao = " AND (substring(cp.ID_PLANO FROM 1 FOR 7) IN ('8933101'))";

        g20 = getValorSaldo1(condicao, ref1, ref2);
        h20 = getValorSaldo2(condicao, ref2);

        progress.setProgress(16);
        condicao = " AND (substring(cp.ID_PLANO FROM 1 FOR 7) IN ('8933102', '8933199'))";

        g21 = getValorSaldo1(condicao, ref1, ref2);
        h21 = getValorSaldo2(condicao, ref2);

        progress.setProgress(17);
        condicao = " AND (substring(cp.ID_PLANO FROM 1 FOR 7) IN ('8933103'))";

        g22 = getValorSaldo1(condicao, ref1, ref2);
        h22 = getValorSaldo2(condicao, ref2);

        cod_receita = getValorDePara("2111002, 2118016, 2121002, 2128016");

        condicao = " AND (substring(cp.ID_PLANO FROM 1 FOR 4) IN ('6212','6213'))\n AND (substring(r.ID_RECEITA FROM 1 FOR 11) IN (" + cod_receita + "))";

        g23 = getValorSaldo1(condicao, ref1, ref2);
        h23 = getValorSaldo2(condicao, ref2);

        progress.setProgress(18);

        // g17, g18, g19, g24 and g25 are never computed here, so they reach the template as 0.0,
        // as do the h values left at their initial 0.
        parametros.put("g01", g01);
        parametros.put("g02", g02);
        parametros.put("g03", g03);
        parametros.put("g04", g04);
        parametros.put("g05", g05);
        parametros.put("g06", g06);
        parametros.put("g07", g07);
        parametros.put("g08", g08);
        parametros.put("g09", g09);
        parametros.put("g10", g10);
        parametros.put("g11", g11);
        parametros.put("g12", g12);
        parametros.put("g13", g13);
        parametros.put("g14", g14);
        parametros.put("g15", g15);
        parametros.put("g16", g16);
        parametros.put("g17", g17);
        parametros.put("g18", g18);
        parametros.put("g19", g19);
        parametros.put("g20", g20);
        parametros.put("g21", g21);
        parametros.put("g22", g22);
        parametros.put("g23", g23);
        parametros.put("g24", g24);
        parametros.put("g25", g25);

        parametros.put("h01", h01);
        parametros.put("h02", h02);
        parametros.put("h03", h03);
        parametros.put("h04", h04);
        parametros.put("h05", h05);
        parametros.put("h06", h06);
        parametros.put("h07", h07);
        parametros.put("h08", h08);
        parametros.put("h09", h09);
        parametros.put("h10", h10);
        parametros.put("h11", h11);
        parametros.put("h12", h12);
        parametros.put("h13", h13);
        parametros.put("h14", h14);
        parametros.put("h15", h15);
        parametros.put("h16", h16);
        parametros.put("h17", h17);
        parametros.put("h18", h18);
        parametros.put("h19", h19);
        parametros.put("h20", h20);
        parametros.put("h21", h21);
        parametros.put("h22", h22);
        parametros.put("h23", h23);
        parametros.put("h24", h24);
        parametros.put("h25", h25);
    }

    /**
     * Converte codigos de receita Dallelix nos codigos de receita Syriria
     * correspondentes, usando o primeiro registro encontrado para cada codigo.
     * Codigos sem correspondencia sao mantidos como informados.
     *
     * @param receita String contendo os codigos separados por ", ".
     * @return codigos entre aspas simples, separados por virgula.
     */
    public String getValorDePara(String receita) {
        String codigo_receita = "";
        // The separator is exactly comma plus space. "2128011, 2128012" gives two codes, while
        // "2128011,2128012" stays one code containing the comma.
        String[] codigos = receita.split(", ");
        System.out.println("Tamanho do array: " + codigos.length);
        for (String id : codigos) {
            System.out.println(id);
            // Matches Dallelix codes by prefix within the current exercise, so "2118015" also
            // matches longer codes that begin with it.
            String sql = "SELECT msc.id_receita as receita_dallelix, syriria.id_receita as receita_syriria\n"
                    + "FROM CONTABIL_RECEITA_SYRIRIA_DALLELIX cras\n"
                    + "inner join CONTABIL_NAT_REC_DALLELIX msc on msc.id_regreceita=cras.id_regreceita_dallelix\n"
                    + "inner join contabil_receita syriria on syriria.id_regreceita=cras.id_regreceita_syriria\n"
                    + "where cras.id_exercicio = " + exercicio + "\n"
                    + "and msc.id_receita like '" + id + "%'";
            EddyDataSource.Query qry = acesso.newQuery(sql);

            // Only the first returned row is used; with no ORDER BY, which match wins among
            // several is whatever the database returns first.
            if (qry.next()) {
                codigo_receita += "'" + qry.getString("receita_syriria") + "', ";
            } else {
                // An unmatched code is kept as given, so the IN list still has one entry per input
                // code.
                codigo_receita += "'" + id + "', ";
            }
        }
        //Remove o separador ", " apos o ultimo codigo
        codigo_receita = codigo_receita.replaceAll(", $", "");
        // For inputs "A, B" where only A maps to X, the result is "'X', 'B'".
        return codigo_receita;
    }

    /**
     * Obtem o saldo (creditos menos debitos) das transferencias obrigatorias
     * no exercicio e na faixa de meses informada, para os orgaos da condicao
     * do relatorio.
     *
     * @param ref1 Mes de inicio; se ref2 for 0, unico mes considerado.
     * @param ref2 Mes final.
     * @param ano Ano do exercicio.
     * @param condicao Filtro SQL adicional.
     * @return saldo do periodo.
     */
    public double getValorTransferenciaObrigatoria(int ref1, int ref2, int ano, String condicao) {
        double saldo = 0;
        double vl_credito = 0;
        double vl_debito = 0;
        String where_sql = "";
        // ref2 = 0 selects the single month ref1; otherwise months ref1 to ref2 inclusive.
        // condicao is appended directly before this text, so it must start with whitespace and
        // AND.
        if (ref2 == 0) {
            where_sql += "\nAND D.MES = " + ref1;
        } else {
            where_sql += "\nAND D.MES >= " + ref1 + " AND D.MES <= " + ref2;
        }

        // The credit query joins the plano on ID_CREDORA and the debit query on ID_DEVEDORA;
        // otherwise both carry the same filters, so each entry counts once per side.
        String sql_credito = "SELECT SUM(VALOR) AS VALOR FROM CONTABIL_DIARIO D \n"
                + "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = D.ID_CREDORA\n"
                + "LEFT JOIN contabil_ficha_receita FD ON FD.ID_FICHA = D.ID_FICHA AND FD.ID_EXERCICIO = D.ID_EXERCICIO AND FD.ID_ORGAO = D.ID_ORGAO\n"
                + "LEFT JOIN contabil_receita DE ON de.ID_REGRECEITA = FD.ID_REGRECEITA AND DE.ID_EXERCICIO = FD.ID_EXERCICIO\n"
                + "WHERE D.ID_EXERCICIO = " + ano + "\n"
                + "AND D.ID_ORGAO in (" + where + ")" + condicao + where_sql;
        String sql_debito = "SELECT SUM(VALOR) AS VALOR FROM CONTABIL_DIARIO D \n"
                + "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = D.ID_DEVEDORA\n"
                + "LEFT JOIN contabil_ficha_receita FD ON FD.ID_FICHA = D.ID_FICHA AND FD.ID_EXERCICIO = D.ID_EXERCICIO AND FD.ID_ORGAO = D.ID_ORGAO\n"
                + "LEFT JOIN contabil_receita DE ON de.ID_REGRECEITA = FD.ID_REGRECEITA AND DE.ID_EXERCICIO = FD.ID_EXERCICIO\n"
                + "WHERE D.ID_EXERCICIO = " + ano + "\n"
                + "AND D.ID_ORGAO in (" + where + ")" + condicao + where_sql;

        try {
            // These statements come from acesso rather than the transacao connection used by the
            // saldo methods.
            ResultSet rs1 = acesso.createStatement().executeQuery(sql_credito);
            if (rs1.next()) {
                // A SUM over no rows yields SQL NULL, which JDBC getDouble reads as 0, so an empty
                // side contributes 0.
                vl_credito = rs1.getDouble("VALOR");
            }

            ResultSet rs2 = acesso.createStatement().executeQuery(sql_debito);
            if (rs2.next()) {
                vl_debito = rs2.getDouble("VALOR");
            }
            // Credit 1000 and debit 200 give 800. Unlike the saldo methods, a negative balance is
            // returned as is.
            saldo = vl_credito - vl_debito;
        } catch (Exception ex) {
            // saldo is assigned only after both queries succeed, so any failure returns 0 even if
            // the credit sum was already read.
            ex.printStackTrace();
        }
        return saldo;
    }

    /**
     * Maps only the six exact month pairs (1,2), (3,4) … (11,12); any other combination yields an
     * empty string, and the report title is then empty.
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

    /**
     * Obtem o total do relatorio REO Anexo III correspondente ao ano, para os
     * tipos de orgao presentes na condicao do relatorio.
     *
     * @param mes
     * @param ano_receita
     * @return total em valor double.
     */
    public double getCorrenteLiquida(int mes, int ano_receita) {
        // Each type starts as the placeholder 'X' and is replaced by its own quoted letter only
        // when an organ of that type appears in where.
        String prefeitura = "'X'";
        String camara = "'X'";
        String autarquia = "'X'";
        String fundacao = "'X'";
        String sql = "SELECT DISTINCT TIPO_ORGAO FROM CONTABIL_ORGAO\n"
                + "WHERE ID_ORGAO IN ( " + where + ")";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        // For organs of types P and C only, camara becomes 'C' and prefeitura 'P', while autarquia
        // and fundacao stay 'X'.
        while (qry.next()) {
            if (qry.getString(1).equals("C")) {
                camara = "'C'";
            } else if (qry.getString(1).equals("P")) {
                prefeitura = "'P'";
            } else if (qry.getString(1).equals("A")) {
                autarquia = "'A'";
            } else if (qry.getString(1).equals("F")) {
                fundacao = "'F'";
            }
        }
        double totalRCL = 0;

        // The year chooses between three Anexo III report classes. The older class supplies
        // getTotalFinal; the two newer ones supply getTotalFinalDespesaPessoal.
        if (ano_receita <= 2017) {
            RptREO_AnexoIII rpt = new RptREO_AnexoIII(null, acesso, false, String.valueOf(mes), camara, prefeitura, autarquia, fundacao, true, ano_receita);
            // exibirRelatorio is called to make the Anexo III object compute its totals, and the
            // total is read only afterwards. The false argument is the same visualizar flag this
            // class's constructor takes.
            rpt.exibirRelatorio();
            totalRCL = rpt.getTotalFinal();
        } else if (ano_receita <= 2018) {
            RptREO_AnexoIII_2018 rpt = new RptREO_AnexoIII_2018(null, acesso, false, String.valueOf(mes), camara, prefeitura, autarquia, fundacao, true, ano_receita);
            rpt.exibirRelatorio();
            totalRCL = rpt.getTotalFinalDespesaPessoal();
        } else {
            RptREO_AnexoIII_2019 rpt = new RptREO_AnexoIII_2019(null, acesso, false, String.valueOf(mes), camara, prefeitura, autarquia, fundacao, true, ano_receita);
            rpt.exibirRelatorio();
            totalRCL = rpt.getTotalFinalDespesaPessoal();
        }

        return totalRCL;
    }
}
