/*
 * Runs a caller-supplied SQL query and turns each row into a Tabela bean. It classifies each row's
 * VALOR as processed or not processed using further queries on commitments, settlements,
 * variations and payments from years before Global.exercicio. It then fills a Jasper report with
 * these beans plus the organ's header data, and shows it in a viewer or sends it straight to the
 * printer. The constructor opens a progress dialog, getRelatorio advances it per row, and
 * exibirRelatorio closes it, so callers construct the object and then call exibirRelatorio once.
 */
package relatorio;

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

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptRestoFuncao {

    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * Executed twice by getRelatorio, first to count rows and then to read them. Its result set
     * must expose DATA, ID_EMPENHO, ID_FICHA, FORNECEDOR, DESPESA, ID_RECURSO, ID_UNIDADE, VALOR,
     * ID_EXERCICIO, NUMERO, FUNCAO and ID_ORDEM.
     */
    private String cmd = "";
    private String titulo = "";
    private String subtitulo = "";
    /**
     * When true, the filled report opens in a JasperViewer. When false, it goes to the default
     * printer with no print dialog.
     */
    private Boolean ver_tela = true;
    /**
     * Zero selects restofuncao.jasper; any other value selects restofuncaoRecurso.jasper.
     */
    private int modelo;

    public RptRestoFuncao(Dialog dlg, Acesso acesso, Boolean visualizar, String sql, String titulo, String subtitulo) {
        // Keeps the default template by passing modelo 0.
        this(dlg, acesso, visualizar, sql, titulo, subtitulo, 0);
    }

    public RptRestoFuncao(Dialog dlg, Acesso acesso, Boolean visualizar, String sql, String titulo, String subtitulo, int modelo) {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.cmd = sql;
        this.titulo = titulo;
        this.subtitulo = subtitulo;
        // The dialog is shown at once with a range of 0 to 0; getRelatorio sets the real maximum
        // once the row count is known.
        this.progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the dialog immediately, because the report work that follows runs on the same
        // thread and would otherwise delay the repaint.
        progress.update(progress.getGraphics());
        this.modelo = modelo;
    }

    @SuppressWarnings("unchecked")
    public synchronized void exibirRelatorio() {
        String cidade = null;
        String secretaria = null;
        String setor = null;
        String estado = null;
        String orgao = null;
        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte brasao_bytes[] = null;
        try {
            // The result of next() is not checked. If no organ row exists, the getters throw into
            // the catch below, and orgao, cidade, estado and the logo stay null.
            qry.next();
            orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);

        } catch (Exception e) {
            System.out.println("Falha ao obter ?rg?o. " + e);
        }
        // With no stored logo the icon stays empty, so getImage() yields null and the "logo"
        // parameter is null.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        // Produces text such as "user name - date", with the date formatted by
        // Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("secretaria", secretaria);
        parametros.put("setor", setor);

        parametros.put("estado", estado);
        // Passed as text because the value is wrapped in String.valueOf.
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        parametros.put("titulo", titulo);
        parametros.put("subtitulo", subtitulo);



        JasperPrint impressao = null;
        try {
            InputStream input = getClass().getResourceAsStream("/rpt/restofuncao.jasper");
            if (modelo != 0) {
                input = getClass().getResourceAsStream("/rpt/restofuncaoRecurso.jasper");
            }

            // Parameter keys must match the parameter names declared in the chosen template; the
            // bean getters feed its fields.
            impressao = JasperFillManager.fillReport(input, parametros, ds);
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            // Any failure while loading, filling, viewing or printing is reported with a dialog
            // and a console line instead of being rethrown.
            javax.swing.JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", javax.swing.JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // Reached after both catch blocks. A RuntimeException thrown from getRelatorio leaves the
        // method before this line.
        progress.dispose();
    }

    /**
     * Each row's VALOR ends up in exactly one of the bean's processado or naoProcessado fields,
     * and the other stays 0. For example, a row with VALOR 500 judged processed gets processado
     * 500 and naoProcessado 0.
     */
    public List getRelatorio() {
        List lista = new ArrayList();
        EddyDataSource.Query qry = acesso.newQuery(cmd);
        // A separate query object supplies only the row count for the progress maximum; the rows
        // themselves come from the statement below.
        progress.setMaxProgress(qry.getRowCount());
        try {
            ResultSet rs = acesso.createStatement().executeQuery(cmd);
            int i = 0;
            while (rs.next()) {
                // The progress value is the zero-based index of the row being built, so the last
                // row shows one less than the maximum.
                progress.setProgress(i);
                Tabela tab = new Tabela();

                tab.setData(rs.getDate("DATA"));
                tab.setId_empenho(rs.getInt("ID_EMPENHO"));
                tab.setId_ficha(rs.getInt("ID_FICHA"));
                tab.setFornecedor(rs.getString("FORNECEDOR"));
                tab.setDespesa(rs.getString("DESPESA"));
                tab.setId_recurso(rs.getString("ID_RECURSO"));
                tab.setId_unidade(rs.getString("ID_UNIDADE"));
                double valor = rs.getDouble("VALOR");
                tab.setValor(valor);
                // Issues between one and six extra queries per row on the shared connection, which
                // is where most of the report's time goes.
                boolean processado = estaProcessado(acesso.getConexao(), rs.getInt("ID_EMPENHO"), rs.getInt("ID_EXERCICIO"), rs.getInt("NUMERO"));
                if (processado) {
                    tab.setProcessado(valor);
                } else {
                    tab.setNaoProcessado(valor);
                }
                tab.setFuncao(rs.getString("FUNCAO"));
                tab.setId_ordem(rs.getString("ID_ORDEM"));
                lista.add(tab);
                i++;
            }
        } catch (SQLException ex) {
            // A SQLException stops the loop, and the rows built so far are still returned.
            Util.erro("Falha ao gerar relatorio.", ex);
        }
        return lista;
    }

    /**
     * Looks up the commitment as type EMR by id and year; the number is used only in the count
     * query below. If no such commitment exists, it prints a message and returns false. With VALOR
     * 1000, cancelado 100, canceladoNP 50, pagamento 200 and processado 600: vl_resto = 1000 - 350
     * = 650, vl_processado = 600 - 300 = 300, and vl_naoprocessado = 650 - 300 = 350. Both amounts
     * are positive, so the decision falls to the count query.
     */
    private boolean estaProcessado(Connection transacao, int id_empenho, int ano, int numero) {
        String sql = "";
        try {
            sql = "SELECT E.DATA, E.ID_EMPENHO, e.VALOR\n"
                    + "FROM CONTABIL_EMPENHO E\n"
                    + "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "and e.ID_EMPENHO = " + id_empenho + " and e.ID_EXERCICIO = " + ano + "\n"
                    + "AND E.TIPO_DESPESA = 'EMR' ";
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            if (qry.next()) {
                double vl_cancelado = getCancelado(transacao, id_empenho, ano);
                double vl_canceladoNP = getCanceladoNP(transacao, id_empenho, ano);
                double vl_processado = getProcessado(transacao, id_empenho, ano);
                double vl_pagamento = getPagamento(transacao, id_empenho, ano);
                // Rounded to cents. vl_processado and vl_naoprocessado are not rounded, so the
                // equality test further down is exact on unrounded doubles.
                double vl_resto = Math.round((qry.getDouble("VALOR") - (vl_cancelado + vl_canceladoNP + vl_pagamento)) * 100) / 100.0d;
                // Closes the first statement before qry is reused for the count query.
                qry.getStatement().close();
                double vl_naoprocessado = 0.00d;
                // getCanceladoNP is left out here, so it reduces vl_resto and therefore
                // vl_naoprocessado, but not vl_processado.
                vl_processado -= (vl_cancelado + vl_pagamento);
                // When everything is cancelled or paid, vl_resto is 0 and vl_naoprocessado stays
                // 0.
                if (vl_resto != 0.00d) {
                    vl_naoprocessado = vl_resto - vl_processado;
                }
                // When both parts are positive, the row counts as processed only if an SER
                // commitment with the same id, year and number has a settlement dated before the
                // current exercise.
                if ((vl_processado > 0 && vl_naoprocessado > 0)) {
                    ///Tem Liquidacao de exercicios anteriores
                    sql = "SELECT count(*)\n"
                            + "from CONTABIL_LIQUIDACAO l\n"
                            + "inner join CONTABIL_EMPENHO E ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
                            + "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                            + "and e.ID_EMPENHO = " + id_empenho + " and e.ID_EXERCICIO = " + ano + "\n"
                            + "AND e.NUMERO = " + numero + "\n"
                            + "AND e.TIPO_DESPESA = 'SER' and extract(year from l.DATA) < " + Global.exercicio;
                    qry = transacao.createStatement().executeQuery(sql);
                    qry.next();
                    int qtd = qry.getInt(1);
                    qry.getStatement().close();
                    if (qtd > 0) {
                        return true;
                    }
                    return false;
                } else if (vl_processado > 0 && vl_naoprocessado == 0) {
                    ///Tem Liquidacao
                    return true;
                } else {
                    return false;
                }
            } else {
                System.out.println("Problema no empenhho: " + id_empenho + " exercicio: " + ano);
                qry.getStatement().close();
            }
            return false;
        } catch (Exception e) {
            // Every failure becomes unchecked, so it bypasses the SQLException handler in
            // getRelatorio and leaves exibirRelatorio.
            throw new RuntimeException(e);
        }

    }

    /**
     * Sums settlements dated in years before Global.exercicio for EMR, SER and SRA commitments
     * with this id and year. A SUM over no rows is SQL NULL, which getDouble reads as 0.
     */
    private double getProcessado(Connection transacao, int id_empenho, int ano) {
        double total = 0.00d;
        String sql;
        // For commitment years before 2013, settlements whose application account is ID_PLANO
        // 212160203 are excluded. The inner join also drops settlements with no matching plan
        // account.
        if (ano < 2013) {
            sql = "SELECT SUM(L.VALOR) \n"
                    + "FROM CONTABIL_LIQUIDACAO L \n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO \n"
                    + "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = l.ID_APLICACAO\n"
                    + "WHERE E.ID_EMPENHO = " + id_empenho + " AND E.ID_EXERCICIO = " + ano + "\n"
                    + "AND E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA')\n"
                    + "and p.ID_PLANO <> '212160203'\n"
                    + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND EXTRACT(YEAR FROM L.DATA) < " + Global.exercicio;
        } else {
            sql = "SELECT SUM(L.VALOR) \n"
                    + "FROM CONTABIL_LIQUIDACAO L \n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO \n"
                    + "WHERE E.ID_EMPENHO = " + id_empenho + " AND E.ID_EXERCICIO = " + ano + "\n"
                    + "AND E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA')\n"
                    + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND EXTRACT(YEAR FROM L.DATA) < " + Global.exercicio;
        }
        try {
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            total = qry.getDouble(1);
            qry.getStatement().close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return total;
    }

    /**
     * Sums variations from exercises before the current one whose ANO equals the commitment year,
     * and whose ficha is 8 or 53 or whose event account is ID_PLANO 632910100. Events flagged
     * ACERTO_SYRIRIA = 'S' are skipped. The SQL multiplies the sum by -1, and no matching rows
     * give 0.
     */
    private double getCancelado(Connection transacao, int id_empenho, int ano) {
        double total = 0.00d;
        String sql = "SELECT SUM(V.VALOR) * -1 \n"
                + "FROM CONTABIL_VARIACAO V\n"
                + "inner join CONTABIL_EVENTO e on e.ID_FICHA = v.ID_FICHA and e.ID_EXERCICIO = v.ID_EXERCICIO\n"
                + "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = e.ID_REGPLANO\n"
                + "WHERE (V.ID_FICHA IN (8, 53) or p.ID_PLANO IN ( '632910100') ) AND V.ID_EMPENHO = " + id_empenho + "\n"
                + "AND V.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND V.ID_EXERCICIO < " + Global.exercicio + " AND V.ANO = " + ano + "\n"
                + "AND (E.ACERTO_SYRIRIA <> 'S' OR E.ACERTO_SYRIRIA IS NULL)";
        try {
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            total = qry.getDouble(1);
            qry.getStatement().close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return total;
    }

    /**
     * Same shape as getCancelado, but with fichas 50 and 54 and account 631990000. Its total feeds
     * only vl_resto in estaProcessado.
     */
    private double getCanceladoNP(Connection transacao, int id_empenho, int ano) {
        double total = 0.00d;
        String sql = "SELECT SUM(V.VALOR) * -1 FROM CONTABIL_VARIACAO V\n"
                + "\n"
                + "inner join CONTABIL_EVENTO e on e.ID_FICHA = v.ID_FICHA and e.ID_EXERCICIO = v.ID_EXERCICIO\n"
                + "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = e.ID_REGPLANO\n"
                + "WHERE (v.ID_FICHA IN (50, 54)  or p.ID_PLANO IN ( '631990000')) AND v.ID_EMPENHO = " + id_empenho + "\n"
                + "AND V.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND V.ID_EXERCICIO < " + Global.exercicio + " AND V.ANO = " + ano + "\n"
                + "AND (E.ACERTO_SYRIRIA <> 'S' OR E.ACERTO_SYRIRIA IS NULL)";
        try {
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            total = qry.getDouble(1);
            qry.getStatement().close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return total;
    }

    /**
     * Sums payments booked in exercises before the current one for EMR, SER and SRA commitments
     * with this id and year, giving 0 when none exist.
     */
    private double getPagamento(Connection transacao, int id_empenho, int ano) {
        double total = 0.00d;
        String sql = "SELECT SUM(P.VALOR) FROM CONTABIL_EMPENHO E INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO "
                + "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA')\n"
                + "AND P.ID_EXERCICIO < " + Global.exercicio + "\n"
                + "AND E.ID_EMPENHO = " + id_empenho + " AND E.ID_EXERCICIO = " + ano;
        try {
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            total = qry.getDouble(1);
            qry.getStatement().close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return total;
    }

    /**
     * Bean read by JRBeanCollectionDataSource through its getters, so property names must match
     * the report's field names. As an inner class, each instance belongs to an enclosing
     * RptRestoFuncao.
     */
    public class Tabela {

        private Date data;
        private int id_empenho;
        private int id_ficha;
        private String fornecedor;
        private String despesa;
        private String id_recurso;
        private String id_unidade;
        private String funcao;
        private String id_ordem;
        /**
         * Only one of processado and naoProcessado is set per row, to the row's VALOR, and the
         * other keeps its default 0.
         */
        private double processado;
        private double naoProcessado;
        private double valor;

        public Date getData() {
            return data;
        }

        public void setData(Date data) {
            this.data = data;
        }

        public int getId_empenho() {
            return id_empenho;
        }

        public void setId_empenho(int id_empenho) {
            this.id_empenho = id_empenho;
        }

        public int getId_ficha() {
            return id_ficha;
        }

        public void setId_ficha(int id_ficha) {
            this.id_ficha = id_ficha;
        }

        public String getFornecedor() {
            return fornecedor;
        }

        public void setFornecedor(String fornecedor) {
            this.fornecedor = fornecedor;
        }

        public String getDespesa() {
            return despesa;
        }

        public void setDespesa(String despesa) {
            this.despesa = despesa;
        }

        public String getId_recurso() {
            return id_recurso;
        }

        public void setId_recurso(String id_recurso) {
            this.id_recurso = id_recurso;
        }

        public String getId_unidade() {
            return id_unidade;
        }

        public void setId_unidade(String id_unidade) {
            this.id_unidade = id_unidade;
        }

        public String getFuncao() {
            return funcao;
        }

        public void setFuncao(String funcao) {
            this.funcao = funcao;
        }

        public String getId_ordem() {
            return id_ordem;
        }

        public void setId_ordem(String id_ordem) {
            this.id_ordem = id_ordem;
        }

        public double getProcessado() {
            return processado;
        }

        /**
         * Stores the amount in processado, whatever the parameter name suggests.
         */
        public void setProcessado(double valor) {
            this.processado = valor;
        }

        public double getNaoProcessado() {
            return naoProcessado;
        }

        public void setNaoProcessado(double naoProcessado) {
            this.naoProcessado = naoProcessado;
        }

        public double getValor() {
            return valor;
        }

        public void setValor(double valor) {
            this.valor = valor;
        }
    }
}
