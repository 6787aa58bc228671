/*
 * Builds a JasperReports listing of positive bank balances and unpaid commitment amounts per
 * funding-source code, and either shows it on screen or sends it to the printer. The constructor
 * stores the row query, the period bounds and the report text, opens a progress dialog, and picks
 * the SQL type lists from tipo. exibirRelatorio then calls getRelatorio, which runs the row query
 * and, for each row, calls the per-row amount queries. It fills the template with the resulting
 * beans and the organ header data. The progress dialog opened in the constructor is advanced by
 * getRelatorio and disposed at the end of exibirRelatorio, so an instance is meant to be built and
 * then shown once.
 */
package relatorio;

import componente.Acesso;
import componente.Util;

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

/**
 * One instance serves one report run: all period and type filters are fixed in the constructor and
 * read by every query method.
 */
public class RptRecursoRestoBanco {

    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * Row query run by getRelatorio; each row's columns are read by position there.
     */
    private String cmd = "";
    private String titulo = "";
    private String subtitulo = "";
    /**
     * Quoted, comma-separated type list placed inside an IN (...) clause by getLiquidado and
     * getPago.
     */
    private String sql_tipo = "";
    /**
     * Quoted single type compared by getEmpenhado to choose between its two query forms.
     */
    private String sql_empe = "";
    private Boolean ver_tela = true;
    /**
     * Both hold the period bounds already passed through Util.quotarStr, so they are concatenated
     * into SQL as literals without further quoting.
     */
    private String data1, data2;
    private String tipo;

    public RptRecursoRestoBanco(Dialog dlg, Acesso a, Boolean visualizar, String sql, String titulo, String subtitulo, String tipo, String data1, String data2) {
        acesso = a;
        ver_tela = visualizar;
        cmd = sql;
        this.titulo = titulo;
        this.subtitulo = subtitulo;
        this.tipo = tipo;
        // When the input trims to exactly "-  -", the first day of Global.exercicio is used; with
        // exercicio Y, data1 becomes the quoted "01/01/Y".
        if (data1.trim().equals("-  -")) {
            this.data1 = Util.quotarStr("01/01/" + Global.exercicio);
        } else {
            this.data1 = Util.quotarStr(data1);
        }

        // Likewise, the default end is the last day of the year, written month first as "12/31/Y".
        if (data2.trim().equals("-  -")) {
            this.data2 = Util.quotarStr("12/31/" + Global.exercicio);
        } else {
            this.data2 = Util.quotarStr(data2);
        }

        // The dialog is shown before any query runs, and update(getGraphics()) forces it to paint
        // while this thread goes on with the blocking work.
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());

        // Any tipo other than "EMO" falls into the second set, so a null tipo throws here and an
        // unknown value behaves like the "EMR" case.
        if (tipo.equals("EMO")) {
            sql_tipo = "'EMO', 'EOA', 'SEO', 'SOA'";
            sql_empe = "'EMO'";
        } else {
            sql_tipo = "'EMR', 'ERA', 'SER', 'SRA'";
            sql_empe = "'EMR'";
        }
    }

    /**
     * Runs getRelatorio first, so every per-row query finishes before the template is filled; the
     * method is synchronized, so two calls on one instance do not fill concurrently.
     */
    public synchronized void exibirRelatorio() {
        String cidade = null;
        String secretaria = null;
        String setor = null;
        String estado = null;
        String orgao = null;
        // Rows with no positive amount have already been dropped, so an empty list still yields a
        // report with header data only.
        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // If the organ has no row, next() returns false and the following getString throws;
            // the catch leaves orgao, cidade and estado null, and the report is still filled.
            qry.next();
            orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        // An empty ImageIcon is passed when no coat-of-arms bytes were read, so the "logo"
        // parameter may be null.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());
        // Keys must match the parameter names declared in the compiled template; an unknown key is
        // simply ignored by the fill.
        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("secretaria", secretaria);
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        parametros.put("titulo", titulo);
        parametros.put("subtitulo", subtitulo);
        JasperPrint impressao = null;
        try {
            // The compiled template is loaded from the classpath; if it is absent the stream is
            // null, the fill throws, and the error dialog below is shown.
            InputStream input = getClass().getResourceAsStream("/rpt/recursorestosbanco.jasper");
            impressao = JasperFillManager.fillReport(input, parametros, ds);
            // With false as second argument, closing the JasperViewer window does not exit the
            // application; the printing branch passes false, so no print dialog appears.
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The progress dialog is hidden before printing so it does not stay over the
                // printer spooling.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // Runs after both the success and the failure path, because the catch handles every
        // Exception.
        progress.dispose();
    }

    /**
     * Returns one Tabela per query row whose computed amount is positive, advancing the progress
     * bar row by row.
     */
    public List getRelatorio() {
        List lista = new ArrayList();
        Vector qry = acesso.getVector(cmd);
        // On an empty result the maximum becomes -1 and the loop body never runs.
        progress.setMaxProgress(qry.size() - 1);
        for (int i = 0; i < qry.size(); i++) {
            progress.setProgress(i);
            Tabela tab = new Tabela();
            Object[] itm = (Object[]) qry.get(i);
            // Column 1 must hold at least two characters, or substring(0, 2) throws; the first two
            // name the source and the rest names the application. For "01110", "TESOURO" and
            // "GERAL" give "01110 TESOURO GERAL".
            String nome_recurso = getNomeRecurso(Util.extrairStr(itm[1]).substring(0, 2));
            String nome_aplicacao = getNomeAplicacao(Util.extrairStr(itm[1]).substring(2));
            tab.setTipo(Util.extrairStr(itm[0]));
            tab.setRecurso(Util.extrairStr(itm[1]) + " " + nome_recurso + " " + nome_aplicacao);
            tab.setCodigo(Util.extrairStr(itm[2]));
            tab.setNome(tab.getCodigo() + " " + Util.extrairStr(itm[3]));
            double vl_divida = 0.00;
            double vl_saldo = 0.00;
            // Rows whose type starts with "BANCOS" are read as bank accounts, with column 5
            // holding the account id; every other row is read as a commitment, with columns 6, 7
            // and 8.
            if (tab.getTipo().startsWith("BANCOS")) {
                double vl_anterior = getAnterior(Util.extrairInteiro(itm[5]));
                double vl_deposito = getDeposito(Util.extrairInteiro(itm[5]));
                double vl_retirada = getRetirada(Util.extrairInteiro(itm[5]));
                // Balance at the end of the period: opening 500 plus deposits 300 minus
                // withdrawals 100 gives 700.
                vl_saldo = (vl_anterior + vl_deposito) - vl_retirada;
                tab.setValor(vl_saldo);
                tab.setBanco(vl_saldo);
            } else {
                // Outstanding amount is committed minus paid, both up to data2; 1000 committed and
                // 1000 paid gives 0, and such a row is dropped below.
                double vl_empenhado = getEmpenhado(Util.extrairInteiro(itm[6]), Util.extrairInteiro(itm[7]), Util.extrairStr(itm[8]));
                double vl_pago = getPago(Util.extrairInteiro(itm[6]), Util.extrairInteiro(itm[7]), Util.extrairStr(itm[8]));
                vl_divida = vl_empenhado - (vl_pago);
                tab.setValor(vl_divida);
                tab.setResto(vl_divida);
            }
            // Only one of the two amounts is set per row, the other stays 0.00, so this keeps just
            // rows whose own amount is strictly positive; negative results are dropped as well.
            if (vl_divida > 0.00 || vl_saldo > 0.00) {
                lista.add(tab);
            }
        }
        return lista;
    }

    /**
     * Maps the first two characters of the resource code by exact match; any other value,
     * including a shorter one, returns "-".
     */
    private String getNomeRecurso(String id) {
        if (id.equals("01")) {
            return "TESOURO";
        } else if (id.equals("02")) {
            return "TRANSFERÊNCIAS E CONVÊNIOS ESTADUAIS-VINCULADOS";
        } else if (id.equals("03")) {
            return "RECURSOS PRÓPRIOS DE FUNDOS ESPECIAIS DE DESPESA-VINCULADOS";
        } else if (id.equals("04")) {
            return "RECURSOS PRÓPRIOS DA ADMINISTRAÇÃO INDIRETA";
        } else if (id.equals("05")) {
            return "TRANSFERÊNCIAS E CONVÊNIOS FEDERAIS-VINCULADOS";
        } else if (id.equals("06")) {
            return "OUTRAS FONTES DE RECURSOS";
        } else if (id.equals("07")) {
            return "OPERAÇÕES DE CRÉDITO";
        } else if (id.equals("00")) {
            return "RECURSOS PROPRIOS";
        } else {
            return "-";
        }
    }

    /**
     * Matches the whole rest of the code after the first two characters, so "110" matches but
     * "1100" or "11" fall through to "-".
     */
    private String getNomeAplicacao(String id) {
        if (id.equals("100")) {
            return "GERAL - Convênios/entidades/fundos";
        } else if (id.equals("110")) {
            return "GERAL";
        } else if (id.equals("00")) {
            return "GERAL";
        } else if (id.equals("111")) {
            return "REMUNERAÇÃO DE APLICAÇÕES FINANCEIRAS";
        } else if (id.equals("130")) {
            return "CIDE-CONTRIBUIÇÃO DE INTERVENÇÃO NO DOMÍNIO ECONÔMICO";
        } else if (id.equals("120")) {
            return "ALIENAÇÃO DE BENS";
        } else if (id.equals("241")) {
            return "REMUNERAÇÃO DE APLICAÇÕES FINANCEIRAS - ESPECIAL";
        } else if (id.equals("200")) {
            return "EDUCAÇÃO";
        } else if (id.equals("210")) {
            return "EDUCAÇÃO INFANTIL";
        } else if (id.equals("211")) {
            return "REMUNERAÇÃO DE APLICAÇÕES FINANCEIRAS";
        } else if (id.equals("220")) {
            return "ENSINO FUNDAMENTAL";
        } else if (id.equals("230")) {
            return "ENSINO MÉDIO";
        } else if (id.equals("240")) {
            return "EDUCAÇÃO ESPECIAL";
        } else if (id.equals("250")) {
            return "EDUCAÇÃO-FUNDEF";
        } else if (id.equals("251")) {
            return "EDUCAÇÃO-FUNDEF-MAGISTÉRIO";
        } else if (id.equals("260")) {
            return "EDUCAÇÃO-FUNDEB";
        } else if (id.equals("261")) {
            return "EDUCAÇÃO-FUNDEB-MAGISTÉRIO";
        } else if (id.equals("262")) {
            return "EDUCAÇÃO-FUNDEB-OUTROS\u00a0";
        } else if (id.equals("263")) {
            return "REMUNERAÇÃO DE APLICAÇÕES FINANCEIRAS";
        } else if (id.equals("264")) {
            return "EDUCAÇÃO-FUNDEB-OUTROS-Ano Anterior";
        } else if (id.equals("265")) {
            return "EDUCAÇÃO-FUNDEB-MAGISTÉRIO-Ano Anterior";
        } else if (id.equals("300")) {
            return "SAÚDE";
        } else if (id.equals("311")) {
            return "REMUNERAÇÃO DE APLICAÇÕES FINANCEIRAS";
        } else if (id.equals("320")) {
            return "SAÚDE ? TAXAS";
        } else if (id.equals("330")) {
            return "SAÚDE ? SERVIÇOS";
        } else if (id.equals("310")) {
            return "SAÚDE ? GERAL";
        } else if (id.equals("400")) {
            return "TRÂNSITO";
        } else if (id.equals("410")) {
            return "TRÂNSITO-SINALIZAÇÃO";
        } else if (id.equals("411")) {
            return "REMUNERAÇÃO DE APLICAÇÕES FINANCEIRAS";
        } else if (id.equals("420")) {
            return "TRÂNSITO-ENGENHARIA DE TRÂNSITO";
        } else if (id.equals("430")) {
            return "TRÂNSITO-ENGENHARIA DE CAMPO";
        } else if (id.equals("440")) {
            return "TRÂNSITO-POLICIAMENTO";
        } else if (id.equals("450")) {
            return "TRÂNSITO-FISCALIZAÇÃO";
        } else if (id.equals("460")) {
            return "TRÂNSITO-EDUCAÇÃO DE TRÂNSITO";
        } else if (id.equals("470")) {
            return "TRÂNSITO-FUNSET";
        } else if (id.equals("500")) {
            return "ASSISTÊNCIA SOCIAL";
        } else if (id.equals("510")) {
            return "ASSISTÊNCIA SOCIAL-GERAL";
        } else if (id.equals("511")) {
            return "REMUNERAÇÃO DE APLICAÇÕES FINANCEIRAS";
        } else if (id.equals("600")) {
            return "REGIME PRÓPRIO DE PREVIDÊNCIA SOCIAL";
        } else {
            return "-";
        }
    }

    /**
     * Committed total for one commitment id and year, read by getRelatorio for every non-bank row.
     */
    public double getEmpenhado(int id_empenho, int id_exercicio, String tipo_despesa) {
        String sql = "";
        String whereSql = Global.condVariacao;
        double vl_cancelado = 0;
        // In this case the sum covers types 'EMO' and 'EOA' dated within data1..data2, and no
        // variation is subtracted.
        if (sql_empe.equals("'EMO'")) {
            sql = "SELECT SUM(VALOR) FROM CONTABIL_EMPENHO WHERE ID_EMPENHO = " + id_empenho + " AND TIPO_DESPESA IN ('EMO', 'EOA') AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND ID_EXERCICIO = " + id_exercicio + " AND DATA BETWEEN " + data1 + " AND " + data2;
        } else {
            // The other path first sums, up to data2, variation entries for this commitment that
            // pass Global.condVariacao and whose event is not flagged 'S' in ACERTO_SYRIRIA.
            sql = "SELECT SUM(V.VALOR) \n"
                    + "FROM CONTABIL_VARIACAO V\n"
                    + "left join CONTABIL_EVENTO e on e.ID_FICHA = v.ID_FICHA and e.ID_EXERCICIO = v.ID_EXERCICIO\n"
                    + "left join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = e.ID_REGPLANO\n"
                    + "WHERE " + whereSql + " AND V.ID_EMPENHO = " + id_empenho + "\n"
                    + "AND V.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND V.DATA <= " + data2
                    + " AND V.ANO = " + id_exercicio + "\n"
                    + "AND E.ACERTO_SYRIRIA <> 'S'";
            Vector v = acesso.getVector(sql);
            // The variation sum is negated, so a variation total of -200 becomes 200 to subtract;
            // a null sum is passed to Util.extrairDouble like any other value.
            vl_cancelado = Util.extrairDouble(((Object[]) v.get(0))[0]) * -1;
            sql = "SELECT SUM(VALOR) FROM CONTABIL_EMPENHO WHERE ID_EMPENHO = " + id_empenho + " AND TIPO_DESPESA = 'EMR' AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND ID_EXERCICIO = " + id_exercicio;
        }
        Vector v = acesso.getVector(sql);
        // On the second path, 'EMR' entries of 1000 with variations of -200 give 1000 - 200 = 800;
        // the 'EMR' sum itself has no date bound.
        return Util.extrairDouble(((Object[]) v.get(0))[0]) - vl_cancelado;
    }

    /**
     * Sums liquidations up to data2 for the commitment id and year, restricted to the types in
     * sql_tipo.
     */
    public double getLiquidado(int id_empenho, int id_exercicio, String tipo_despesa) {
        String sql_anulado = "";
        String sql = "SELECT SUM(L.VALOR) FROM CONTABIL_LIQUIDACAO L INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                + "WHERE E.TIPO_DESPESA IN (" + sql_tipo + ") AND E.ID_EMPENHO = " + id_empenho + "\n"
                + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND E.ID_EXERCICIO = " + id_exercicio + "\n"
                + "AND L.DATA <= " + data2 + sql_anulado;
        Vector v = acesso.getVector(sql);
        return Util.extrairDouble(((Object[]) v.get(0))[0]);
    }

    /**
     * Sums payments dated up to data2 for the types in sql_tipo; there is no lower bound, so
     * payments before data1 are included.
     */
    public double getPago(int id_empenho, int id_exercicio, String tipo_despesa) {

        String sql_anulado = "";
        String sql = "SELECT SUM(P.VALOR) FROM CONTABIL_EMPENHO E\n"
                + "INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO\n"
                + "WHERE E.TIPO_DESPESA IN (" + sql_tipo + ") AND E.ID_EMPENHO = " + id_empenho + " AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND E.ID_EXERCICIO = " + id_exercicio + " AND P.DATA <= " + data2 + sql_anulado;
        Vector v = acesso.getVector(sql);
        return Util.extrairDouble(((Object[]) v.get(0))[0]);
    }

    /**
     * Opening balance of one non-cash account: deposits minus withdrawals dated before data1, plus
     * every movement flagged TRANSF_ANTERIOR = 'S' in the year.
     */
    private double getAnterior(int id) {
        // The strict less-than keeps movements dated on data1 out of the opening balance;
        // getDeposito and getRetirada count them instead.
        String condicao = "AND M.DATA < " + data1;
        String sql = "SELECT SUM(M.VALOR) FROM CONTABIL_MOVIMENTO_BANCO M INNER JOIN CONTABIL_CONTA C ON C.ID_CONTA = M.ID_CONTA AND C.ID_ORGAO = M.ID_ORGAO WHERE  M.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " AND M.ID_EXERCICIO = " + Global.exercicio + " AND M.ESPECIE = 'D' AND M.TRANSF_ANTERIOR = 'N' AND C.CAIXA = 'N' AND M.ID_CONTA = " + id + " " + condicao;
        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);
        double vl_deposito = Util.extrairDouble(lin[0]);
        sql = "SELECT SUM(M.VALOR) FROM CONTABIL_MOVIMENTO_BANCO M INNER JOIN CONTABIL_CONTA C ON C.ID_CONTA = M.ID_CONTA AND C.ID_ORGAO = M.ID_ORGAO WHERE  M.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " AND M.ID_EXERCICIO = " + Global.exercicio + " AND M.ESPECIE = 'R' AND M.TRANSF_ANTERIOR = 'N' AND C.CAIXA = 'N' AND M.ID_CONTA = " + id + " " + condicao;
        qry = acesso.getMatrizPura(sql);
        lin = (Object[]) qry.get(0);
        double vl_retirada = Util.extrairDouble(lin[0]);
        double vl_anterior = vl_deposito - vl_retirada;
        // This third sum has neither a date nor an ESPECIE filter, so every flagged movement is
        // added whatever its kind.
        sql = "SELECT SUM(M.VALOR) FROM CONTABIL_MOVIMENTO_BANCO M INNER JOIN CONTABIL_CONTA C ON C.ID_CONTA = M.ID_CONTA AND C.ID_ORGAO = M.ID_ORGAO WHERE M.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " AND M.ID_EXERCICIO = " + Global.exercicio + " AND C.CAIXA = 'N' AND M.TRANSF_ANTERIOR = 'S' AND M.ID_CONTA = " + id;
        qry = acesso.getMatrizPura(sql);
        lin = (Object[]) qry.get(0);
        double vl_ano_anterior = Util.extrairDouble(lin[0]);

        // Deposits 800 minus withdrawals 300 plus carried amount 100 gives an opening balance of
        // 600.
        return (vl_anterior + vl_ano_anterior);
    }

    /**
     * Sums type 'D' movements of one non-cash account dated within data1..data2, both ends
     * included, excluding rows flagged TRANSF_ANTERIOR = 'S'.
     */
    private double getDeposito(int id) {
        String condicao = "" + "";
        condicao = "AND M.DATA BETWEEN " + data1 + " and " + data2;
        String sql = "SELECT SUM(M.VALOR) FROM CONTABIL_MOVIMENTO_BANCO M INNER JOIN CONTABIL_CONTA C ON C.ID_CONTA = M.ID_CONTA AND C.ID_ORGAO = M.ID_ORGAO WHERE M.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " AND M.ID_EXERCICIO = " + Global.exercicio + " AND C.CAIXA = 'N' AND M.TRANSF_ANTERIOR <> 'S' AND M.ESPECIE = 'D' AND M.ID_CONTA = " + id + " " + condicao;
        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * Same filter as getDeposito but for type 'R', so the two together give the period's movement
     * that getRelatorio adds to the opening balance.
     */
    private double getRetirada(int id) {
        String condicao = "AND M.DATA BETWEEN " + data1 + " and " + data2;
        String sql = "SELECT SUM(M.VALOR) FROM CONTABIL_MOVIMENTO_BANCO M INNER JOIN CONTABIL_CONTA C ON C.ID_CONTA = M.ID_CONTA AND C.ID_ORGAO = M.ID_ORGAO WHERE  M.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " AND M.ID_EXERCICIO = " + Global.exercicio + " AND C.CAIXA = 'N' AND M.TRANSF_ANTERIOR <> 'S' AND M.ESPECIE = 'R' AND M.ID_CONTA = " + id + " " + condicao;
        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * Row bean read by JRBeanCollectionDataSource, which maps template fields to these getters by
     * property name, so renaming a getter changes the field the report sees. getRelatorio sets
     * valor on every row and, besides it, either banco for bank rows or resto for commitment rows;
     * the other of the two keeps 0.
     */
    public class Tabela {

        private String recurso;
        private String tipo;
        private String codigo;
        private String nome;
        private double valor, saldo, resto, banco;

        public double getSaldo() {
            return saldo;
        }

        public void setSaldo(double saldo) {
            this.saldo = saldo;
        }

        public double getResto() {
            return resto;
        }

        public void setResto(double resto) {
            this.resto = resto;
        }

        public double getBanco() {
            return banco;
        }

        public void setBanco(double banco) {
            this.banco = banco;
        }

        public String getCodigo() {
            return codigo;
        }

        public void setCodigo(String codigo) {
            this.codigo = codigo;
        }

        public String getRecurso() {
            return recurso;
        }

        public void setRecurso(String recurso) {
            this.recurso = recurso;
        }

        public String getTipo() {
            return tipo;
        }

        public void setTipo(String tipo) {
            this.tipo = tipo;
        }

        public String getNome() {
            return nome;
        }

        public void setNome(String nome) {
            this.nome = nome;
        }

        public double getValor() {
            return valor;
        }

        public void setValor(double valor) {
            this.valor = valor;
        }
    }
}
