/*
 * Builds a report of expense amounts grouped by function and subfunction, then fills it with
 * JasperReports and either shows or prints it. The constructor stores the connection, the
 * row-listing SQL, the subtitle and the date range, and opens a progress dialog at once.
 * exibirRelatorio calls getRelatorio, which runs that SQL and calls the amount methods for each
 * row, passing the row's third column as the subfunction id. Those methods share data1, data2, the
 * global organ and the fiscal year. setEnviarTransp must be called before exibirRelatorio for the
 * filled report to also be stored for transparency.
 */
package relatorio;

import componente.Acesso;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class Rpt2nivel
{

    private Acesso acesso;
    private DlgProgresso progress;


    private String cmd = "";
    private String subtitulo = "";
    private String titulo = "";
    /**
     * True opens a JasperViewer window; false sends the report to the printer without a print
     * dialog.
     */
    private Boolean ver_tela = true;
    /**
     * Both bounds pass through Util.parseSqlDate into inclusive BETWEEN clauses in every
     * date-filtered query below.
     */
    private String data1;
    private String data2;


    /**
     * Defaults to false and changes only through setEnviarTransp.
     */
    private boolean enviarTransp;

    private String nomeRel = "";
    private int referencia = 0;

    /**
     * The progress dialog opens here, before any query runs, and only exibirRelatorio disposes it,
     * so a caller that builds this object must go on to call exibirRelatorio.
     */
    public Rpt2nivel(Acesso dba, Boolean visualizar, String sql, String subtit, String pData1, String pData2, Dialog tela_pai, String nomeRel, int referencia)
    {
        this.acesso = dba;
        this.ver_tela = visualizar;
        this.cmd = sql;
        this.subtitulo = subtit;
        this.nomeRel = nomeRel;
        this.referencia = referencia;


        // The maximum stays 0 until getRelatorio sets it from the row count; update(getGraphics())
        // paints the dialog immediately on the calling thread.
        this.progress = new DlgProgresso(tela_pai, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());

        this.data1 = pData1;
        this.data2 = pData2;
    }

    public void exibirRelatorio()
    {
        String setor = null;

        String estado = null;
        String orgao = null;

        // Every amount query runs here, before the organ lookup, while the progress dialog is
        // showing.
        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, CNPJ, ENDERECO, CEP FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);

        byte[] brasao_bytes = null;
        // Any failure here is only logged, so the report is still filled, with a null organ name
        // and no crest.
        try {
            qry.next();
            orgao = qry.getString(1);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // With no crest bytes the icon holds no image, so the "logo" parameter is null.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        // "empresa" and "usuario_data" are put twice; the later put wins, so the report receives
        // today's date followed by the user name, not name then date.
        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("setor", setor);
        parametros.put("subtitulo", subtitulo);
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", Util.hoje() + " - " + Global.Usuario.nome);
        parametros.put("ano", String.valueOf(Global.exercicio));

        JasperPrint impressao = null;
        try {

            String nome_arquivo = "/rpt/relatorioOCA2.jasper";

            InputStream input = this.getClass().getResourceAsStream(nome_arquivo);


            impressao = JasperFillManager.fillReport(input, parametros, ds);


            // Storing happens inside the same try as display, so a failure here also skips the
            // viewer or printer and ends in the error dialog.
            if (this.enviarTransp) {
                // The report type id is looked up by report name on a new transaction before the
                // filled print is stored with the year, reference and organ.
                int idTipoRel = Funcao.getIdTipoRelTransp(this.acesso.novaTransacao(), this.nomeRel, 46);
                Funcao.inserirRelatorioTransp(this.acesso, impressao, Global.exercicio, this.referencia, Global.Orgao.id, idTipoRel, Global.Usuario.login);
            }
            if (this.ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // Only the print branch hides the dialog early; in the viewer branch it stays
                // visible until disposed below.
                this.progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }

        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório: " + e.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e.getMessage());
        }

        // Runs after both success and a caught failure, closing the dialog opened by the
        // constructor.
        this.progress.dispose();
    }

    /**
     * Each row of cmd must hold the function in column 0, the subfunction in column 1 and the
     * subfunction id in column 2. Eight further queries run per row, since getDotacao runs two, so
     * 10 rows cost 80 queries plus the listing.
     */
    public List getRelatorio()
    {
        List lista = new ArrayList();
        java.util.Vector qry = acesso.getMatrizPura(cmd);

        // An empty result sets the maximum to -1 and the loop never runs, giving an empty report.
        this.progress.setMaxProgress(qry.size() - 1);
        for (int i = 0; i < qry.size(); i++) {
            this.progress.setProgress(i);
            Object[] itm = (Object[]) qry.get(i);

            Map tab = new HashMap();
            tab.put("funcao", Util.extrairStr(itm[0]));
            tab.put("subfuncao", Util.extrairStr(itm[1]));
            tab.put("dotacao", getDotacao(Util.extrairStr(itm[2]), "S"));
            tab.put("orcado", getOrcada(Util.extrairStr(itm[2])));
            tab.put("empenhado", getEmpenhado(Util.extrairStr(itm[2]), "S"));
            tab.put("processado", getLiquidacao(Util.extrairStr(itm[2]), "S"));
            tab.put("pago", getPagamentoF(Util.extrairStr(itm[2]), "S"));
            tab.put("ocaNaoEx", getNaoExclusivoF(Util.extrairStr(itm[2]), "S"));
            // Unlike the other amounts, this one receives the id as an integer, which
            // getExclusivoF quotes into its SQL.
            tab.put("ocaEx", getExclusivoF(Util.extrairInteiro(itm[2]), "S"));
            lista.add(tab);
        }
        return lista;
    }


    /**
     * Sums the budgeted value of every expense record of the subfunction in the organ and year,
     * with no date range and no TIPO_FICHA filter. The inner join to CONTABIL_DESPESA drops
     * records with no matching expense. SUM without GROUP BY returns one row, so get(0) holds even
     * when nothing matches, and the null sum goes to Util.extrairDouble.
     */
    public double getOrcada(String id_regfuncao)
    {
        String sql = "SELECT SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_DESPESA FH  \n"
                + "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                + "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "WHERE FH.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND FH.ID_EXERCICIO = " + Global.exercicio
                + " AND S.ID_REGFUNCAO = " + id_regfuncao;

        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);

    }

    /**
     * Returns credits dated within data1..data2 plus the budgeted value, both limited to record
     * types O, S, E and X. For example, 200 in credits and 1000 budgeted give 1200. Alias "S"
     * filters on the subfunction; "F" would filter on its parent function through S.ID_PARENTE.
     */
    public double getDotacao(String id_regfuncao, String alias)
    {

        String condicao = "\nAND " + alias + ".ID_REGFUNCAO = " + id_regfuncao;

        String sql = "SELECT SUM(C.VALOR)  FROM CONTABIL_CREDITO C " + " INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = C.ID_FICHA AND FH.ID_ORGAO = C.ID_ORGAO AND FH.ID_EXERCICIO = C.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                + "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE"
                + " WHERE FH.TIPO_FICHA IN ('O', 'S', 'E', 'X')\n" + "and C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND C.ID_EXERCICIO = "
                + Global.exercicio + " AND C.DATA BETWEEN " + Util.parseSqlDate(this.data1) + " AND " + Util.parseSqlDate(this.data2)
                + condicao;

        java.util.Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);

        double vl_atualizado = Util.extrairDouble(lin[0]);
        sql = "SELECT SUM(FH.VL_ORCADA)   FROM CONTABIL_FICHA_DESPESA FH\n"
                + "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                + "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE"
                + " WHERE FH.TIPO_FICHA IN ('O', 'S', 'E', 'X')\n" + "and FH.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " AND FH.ID_EXERCICIO = " + Global.exercicio + condicao;

        qry = acesso.getMatrizPura(sql);
        lin = (Object[]) qry.get(0);

        double vl_orcada = Util.extrairDouble(lin[0]);

        return vl_atualizado + vl_orcada;
    }

    /**
     * Sums payments dated within the range, joined through their commitment to the expense record,
     * counting commitment types EMO, EOA, SEO and SOA only.
     */
    public double getPagamentoF(String id_regfuncao, String alias)
    {

        String condicao = "";

        condicao = "\nAND " + alias + ".ID_REGFUNCAO = " + id_regfuncao;

        String sql = "SELECT SUM(P.VALOR) FROM CONTABIL_EMPENHO E INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO \n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                + "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE\n"
                + "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " AND E.ID_EXERCICIO = " + Global.exercicio
                + " AND E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') AND P.DATA BETWEEN "
                + Util.parseSqlDate(this.data1) + " AND "
                + Util.parseSqlDate(this.data2) + condicao;
        java.util.Vector qry = acesso.getMatrizPura(sql);

        Object[] lin = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    /**
     * Returns no SQL sum; it reads one row per liquidation and takes VL_EXCLUSIVO as a percentage
     * of its value. For example, 30 and 500 give 150. Only records marked CRIANCA = 'S' with
     * EXCLUSIVO 'N' or null count, and ResultSet.getDouble reads an SQL NULL as 0.
     */
    public double getNaoExclusivoF(String id_regfuncao, String alias)
    {

        String condicao = "";

        condicao = "\nAND " + alias + ".ID_REGFUNCAO = " + id_regfuncao;

        String sql = "SELECT  (FH.VL_EXCLUSIVO * L.VALOR)/100 FROM CONTABIL_LIQUIDACAO L INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO INNER JOIN CONTABIL_FICHA_DESPESA FH  ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO \n"
                + "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                + "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE\n"
                + "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND FH.CRIANCA = 'S'"
                + " AND (FH.EXCLUSIVO = 'N' OR FH.EXCLUSIVO IS NULL)  AND E.ID_EXERCICIO = " + Global.exercicio
                + " AND E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')\n" + "AND L.DATA BETWEEN " + Util.parseSqlDate(this.data1) + " and " + Util.parseSqlDate(this.data2) + condicao;
        ResultSet rs = acesso.getQuery(sql);
        double soma = 0;
        try {
            while (rs.next()) {
                soma += rs.getDouble(1);
            }
        } catch (Exception e) {
            // em caso de falha devolve a soma acumulada até o momento
        }

        return soma;
    }


    /**
     * Sums the full liquidation value, with no percentage, for records marked CRIANCA = 'S' and
     * EXCLUSIVO = 'S' within the date range.
     */
    public double getExclusivoF(int id_regfuncao, String alias)
    {

        String condicao = "";

        condicao = "\nAND " + alias + ".ID_REGFUNCAO = " + Util.quotarStr(id_regfuncao);

        String sql = "SELECT SUM(L.VALOR)FROM CONTABIL_LIQUIDACAO L INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO INNER JOIN CONTABIL_FICHA_DESPESA FH  ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO \n"
                + "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                + "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE\n"
                + "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND FH.CRIANCA = 'S'"
                + " AND FH.EXCLUSIVO = 'S'  AND E.ID_EXERCICIO = " + Global.exercicio
                + " AND E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')  AND L.DATA BETWEEN "
                + Util.parseSqlDate(this.data1) + " and "
                + Util.parseSqlDate(this.data2) + condicao;

        java.util.Vector qry = acesso.getMatrizPura(sql);

        // If the result has no rows, 0 is returned instead of reading row 0.
        if (qry.size() > 0) {
            Object[] lin = (Object[]) qry.get(0);

            return Util.extrairDouble(lin[0]);
        }

        return 0;

    }

    /**
     * Filters on the commitment date and counts only types EMO and EOA, unlike payment and
     * liquidation, which also take SEO and SOA.
     */
    public double getEmpenhado(String id_regfuncao, String alias)
    {

        String condicao = "";

        condicao = "\nAND " + alias + ".ID_REGFUNCAO = " + id_regfuncao;

        String sql = "SELECT SUM(E.VALOR)\n"
                + "FROM CONTABIL_EMPENHO E\n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                + "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "WHERE E.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND E.DATA BETWEEN " + Util.parseSqlDate(this.data1) + " and " + Util.parseSqlDate(this.data2) + "\n"
                + "AND E.TIPO_DESPESA IN ('EMO', 'EOA')" + condicao;

        java.util.Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    /**
     * The year is taken from the liquidation date with EXTRACT rather than from the commitment's
     * ID_EXERCICIO, so a liquidation counts only when dated within the fiscal year as well as
     * within data1..data2.
     */
    public double getLiquidacao(String id_regfuncao, String alias)
    {

        String condicao = "";
        condicao = "\nAND " + alias + ".ID_REGFUNCAO = " + id_regfuncao;

        String sql = "SELECT SUM(L.VALOR)\n" +
                "FROM CONTABIL_LIQUIDACAO L\n" +
                "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n" +
                "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n" +
                "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO\n" +
                "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE\n" +
                "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n" +
                "WHERE EXTRACT(YEAR FROM L.DATA) = " + Global.exercicio + "\n" +
                "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
                "AND L.DATA BETWEEN " + Util.parseSqlDate(this.data1) + " and " + Util.parseSqlDate(this.data2) + "\n" +
                "AND E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')" + condicao;


        java.util.Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);

    }


    /**
     * Has effect only when called before exibirRelatorio, which reads the flag while filling.
     */
    public void setEnviarTransp(boolean enviarTransp)
    {
        this.enviarTransp = enviarTransp;
    }

}
