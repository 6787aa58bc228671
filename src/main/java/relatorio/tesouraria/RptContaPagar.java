/*
 * Builds the rows of a report over commitment records (empenhos) and then fills a compiled Jasper
 * layout with them, which is either shown in a viewer or sent to the printer. The constructor
 * stores the caller's SQL and its filters and opens a progress dialog. exibirRelatorio calls
 * getRelatorio, which walks the main query row by row and runs several helper queries per row to
 * compute amounts, drop rows and fill Tabela beans. The helpers share the mensal, mes, data1 and
 * vencto_liquida fields to build the same kind of lower-bound date filter. The dialog opened in
 * the constructor is only closed at the end of exibirRelatorio, so that method is expected to be
 * called after construction.
 */
package relatorio.tesouraria;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptContaPagar {

    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * Main query run by getRelatorio. It must return ID_EMPENHO, TIPO_DESPESA, ID_EXERCICIO,
     * NUMERO, VALOR, ID_REGEMPENHO and NOME. Extra-budget runs also need ID_EXTRA. Other runs also
     * need VENCIMENTO, ID_UNIDADE, ID_APLICACAO, RECURSO and ID_FICHA.
     */
    private String cmd = "";
    private Boolean ver_tela = true;
    private String titulo = "";
    private String subtitulo = "";
    /**
     * Picks the layout in exibirRelatorio: 1 gives the supplier layout, 4 gives the resource
     * layout, and any other value gives the ficha layout.
     */
    private int relatorio;
    private int mes;
    /**
     * When true, the helper queries filter by month number (EXTRACT(MONTH ...) >= mes). Otherwise
     * they filter by date against data1.
     */
    private boolean mensal;
    /**
     * Appended to the SQL text as it is, so it must already be a valid SQL date literal, quotes
     * included.
     */
    private String data1;
    private String data2;
    /**
     * SQL expression placed both in the SELECT list and in the GROUP BY of getData. It must
     * therefore be valid in both places for the liquidation/empenho join.
     */
    private String campo_vencimento;
    /**
     * Chooses VENCIMENTO instead of DATA as the filtered column in getLiquidado,
     * getValorEmpenhoAnulado and getTotalProcessado.
     */
    private boolean vencto_liquida;
    private boolean extraOrcamentario;
    private boolean naoLiquidados;
    /**
     * Passed to getPago. When true, the payment filter becomes cumulative up to data1 instead of
     * starting at the period start.
     */
    private boolean posicao;

    /**
     * Only stores the arguments. The progress dialog is shown at once with a zero range, and
     * getRelatorio sets its maximum later.
     */
    public RptContaPagar(Acesso acesso, Boolean visualizar, String sql, String titulo, String subtitulo,
            boolean mensal, String data1, String data2, int mes, int relatorio, String campo_vencimento,
            boolean vencto_liquida, Dialog dlg, boolean extraOrcamentario, boolean naoLiquidados, boolean posicao) {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.cmd = sql;
        this.titulo = titulo;
        this.subtitulo = subtitulo;
        this.relatorio = relatorio;
        this.naoLiquidados = naoLiquidados;
        this.mensal = mensal;
        this.mes = mes;
        this.data1 = data1;
        this.data2 = data2;
        this.campo_vencimento = campo_vencimento;
        this.vencto_liquida = vencto_liquida;
        this.extraOrcamentario = extraOrcamentario;
        this.posicao = posicao;
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
    }

    public void exibirRelatorio() {
        String cidade = null;
        String secretaria = null;
        String setor = null;
        String estado = null;
        String orgao = null;
        // The rows are built first, so the progress dialog advances during this call. It is
        // disposed only after the report is filled.
        java.util.List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        InputStream input;

        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = "
                + Util.quotarStr(Global.Orgao.id);

        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // Reads only the first organ row. If there is none, the exception is caught and orgao,
            // cidade, estado and the crest stay null, so the report is still filled with null
            // parameters.
            qry.next();
            orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // With no crest bytes, the icon has no image and the "logo" parameter receives null.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new java.util.Date());

        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("titulo", titulo);
        parametros.put("subtitulo", subtitulo);
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        JasperPrint impressao = null;
        try {
            // Each layout reads the same Tabela properties. Only the grouping and sorting defined
            // inside the .jasper resource differ.
            if (relatorio == 1) {//se for por fornecedor
                input = getClass().getResourceAsStream("/rpt/contapagarfornece.jasper");
            } else if (relatorio == 4) {//se for por recurso
                input = getClass().getResourceAsStream("/rpt/contapagarrecurso.jasper");
            } else {
                input = getClass().getResourceAsStream("/rpt/contapagarficha.jasper");
            }
            impressao = JasperFillManager.fillReport(input, parametros, ds);

            // The viewer is created with exitOnClose false, so closing it does not end the
            // application. printReport with false prints to the default printer without a dialog.
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }
        progress.dispose();
    }

    /**
     * Returns a list of Tabela beans, one for each row of cmd that passes the amount filters
     * below. Skipped rows still count in the progress index because i is incremented after the
     * if/else.
     */
    public java.util.List getRelatorio() {
        java.util.List lista = new ArrayList();

        System.out.println(cmd);
        EddyDataSource.Query qry = acesso.newQuery(cmd);

        // The dialog maximum is the full row count, including rows that later get skipped.
        progress.setMaxProgress(qry.getRowCount());
        int i = 0;
        double valor;
        double valorAnulado;
        double valorL = 0;
        while (qry.next()) {
            progress.setProgress(i);
            String data_liquid[] = new String[2];
            Tabela tab;
            // Sums the annulment records that match this empenho's type. The check below treats
            // that total as offsetting VALOR: VALOR 500 with an annulled total of -500 sums to 0,
            // and the row is dropped.
            valorAnulado = getValorEmpenhoAnulado(qry.getInt("ID_EMPENHO"), qry.getString("TIPO_DESPESA"),
                    qry.getInt("ID_EXERCICIO"), qry.getInt("NUMERO"));

            //ignora empenhos totalmente anulados
            if (qry.getDouble("VALOR") + valorAnulado == 0) {
                continue;
            } else {
                // In extra-budget mode, valor is the amount paid. Otherwise valor is liquidated
                // minus paid, and valorL is net liquidated (after retentions) minus paid. Example:
                // liquidated 1000, retentions 100, paid 300 gives valor 700 and valorL 600.
                if (extraOrcamentario) {
                    valor = getPago(
                            qry.getString("ID_REGEMPENHO"), posicao);
                } else {
                    valor = getLiquidado(qry.getString("ID_REGEMPENHO"))
                            - getPago(qry.getString("ID_REGEMPENHO"), posicao);
                    valorL = (getValLiquido(qry.getString("ID_REGEMPENHO"))
                            - getPago(qry.getString("ID_REGEMPENHO"), posicao));
                }

                boolean possuiSub = possuiSub(
                        qry.getInt("ID_EMPENHO"),
                        qry.getInt("ID_EXERCICIO"),
                        qry.getInt("NUMERO"),
                        qry.getString("TIPO_DESPESA"));

                boolean naopossui = naoPossuiLiquidacao(
                        qry.getInt("ID_EMPENHO"),
                        qry.getInt("ID_EXERCICIO"),
                        qry.getInt("NUMERO"),
                        qry.getString("TIPO_DESPESA"));
                // For pending-liquidation runs where other-numbered sub-records have liquidations,
                // the amount becomes net committed minus what those sub-records liquidated.
                // Example: VALOR 1000, annulled -200, sub-liquidations 800 gives 0, and the row is
                // skipped.
                if (naoLiquidados && possuiSub) {
                    valor = (qry.getDouble("VALOR") + valorAnulado) - getTotalProcessado(qry.getString("ID_EMPENHO"),
                            qry.getInt("ID_EXERCICIO"), qry.getString("TIPO_DESPESA"));
                    if (valor == 0) {
                        continue;
                    }
                }
                String sql = "SELECT count(distinct P.ID_PAGTO) total" + '\n'
                        + "FROM CONTABIL_PAGAMENTO P" + '\n'
                        + "inner join CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO" + '\n'
                        + "inner join CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = P.ID_REGEMPENHO" + '\n'
                        + "inner join CONTABIL_CONTA C ON C.ID_CONTA = P.ID_CONTA AND C.ID_ORGAO = P.ID_ORGAO" + '\n'
                        + "inner join FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO" + '\n'
                        + "inner join CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO" + '\n'
                        + "inner join CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA" + '\n'
                        + "inner join CONTABIL_DESPESA DD ON DD.ID_REGDESPESA = E.ID_SUBELEMENTO" + '\n'
                        + "inner join CONTABIL_UNIDADE EX ON EX.ID_UNIDADE = FH.ID_UNIDADE AND EX.ID_EXERCICIO = FH.ID_EXERCICIO" + '\n'
                        + "LEFT JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = DD.ID_CONTRAPARTIDA" + '\n'
                        + "where  L.ANULACAO = 'N' AND E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') " + '\n'
                        + "AND E.ID_EXERCICIO = " + qry.getInt("ID_EXERCICIO") + '\n'
                        + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + '\n'
                        + "AND E.ID_EMPENHO = " + qry.getInt("ID_EMPENHO") + '\n'
                        + "AND E.NUMERO = " + qry.getInt("NUMERO") + '\n';
                acesso.newQuery(sql);
                // A row is kept in three cases: an extra-budget row whose paid amount is exactly
                // 0, a budget row with a positive outstanding amount, or, with naoLiquidados, a
                // record with no liquidation at all, whatever its amount.
                if ((extraOrcamentario && valor == 0)
                        || (!extraOrcamentario && valor > 0)
                        || (naoLiquidados && naopossui)) {
                    tab = new Tabela();
                    data_liquid = getData(qry.getString("ID_REGEMPENHO"));
                    // Extra-budget rows take their dates from the empenho record itself and leave
                    // the liquidation due-date column blank. Budget rows use the campo_vencimento
                    // value from getData and the main query's VENCIMENTO.
                    if (extraOrcamentario) {
                        data_liquid = getDataExtra(qry.getString("ID_REGEMPENHO"));
                        tab.setVencto("");
                        tab.setVencto_emp(data_liquid[1]);
                    } else {
                        tab.setVencto(data_liquid[1]);
                        tab.setVencto_emp(Util.parseSqlToBrDate(qry.getDate("VENCIMENTO")));
                    }
                    // This is either the latest liquidation date from getData or the empenho date
                    // from getDataExtra.
                    tab.setData(data_liquid[0]);
                    // Records with a positive NUMERO show the padded empenho id and the padded
                    // number joined by "/". Otherwise only the padded id is shown.
                    if (qry.getInt("NUMERO") > 0) {
                        tab.setEmpenho(Util.formatar("0000", qry.getInt("ID_EMPENHO"))
                                + "/" + Util.formatar("000", qry.getInt("NUMERO")));
                    } else {
                        tab.setEmpenho(Util.formatar("0000", qry.getInt("ID_EMPENHO")));
                    }
                    if (extraOrcamentario) {
                        tab.setId_ficha(qry.getString("ID_EXTRA"));
                        tab.setValor(qry.getDouble("VALOR"));
                    } else {
                        tab.setUnidade(Util.mascarar("##.##.##", qry.getString("ID_UNIDADE")));
                        tab.setRecurso(qry.getString("ID_APLICACAO") + " " + qry.getString("RECURSO"));
                        tab.setId_ficha(qry.getString("ID_FICHA"));
                        // Rows kept only because they have no liquidation reach here with valor 0,
                        // so the committed VALOR is shown instead.
                        if (valor == 0) {
                            tab.setValor(qry.getDouble("VALOR"));
                        } else {
                            tab.setValor(valor);
                        }
                        // When no net figure was computed, the net column repeats the row's
                        // displayed value.
                        if (valorL == 0) {
                            tab.setValorL(tab.getValor());
                        } else {
                            tab.setValorL(valorL);
                        }
                    }
                    tab.setFornecedor(qry.getString("NOME"));
                    lista.add(tab);
                }
            }
            i++;
        }
        return lista;
    }

    /**
     * Counts the liquidations of exactly this empenho, number, exercise, organ and type. It
     * returns true only when that count is zero, and false if the query returns no row.
     */
    private boolean naoPossuiLiquidacao(int id_empenho, int exercicioId, int numero, String tipoDespesa) {

        String sql = "select count(*) " + '\n'
                + "from contabil_liquidacao l" + '\n'
                + "join contabil_empenho e on e.id_regempenho = l.id_regempenho" + '\n'
                + "where e.id_empenho = " + id_empenho + '\n'
                + "and e.numero = " + numero + '\n'
                + "and e.id_exercicio = " + exercicioId + '\n'
                + "and e.id_orgao = " + Util.quotarStr(Global.Orgao.id) + '\n'
                + "and e.tipo_despesa = " + Util.quotarStr(tipoDespesa);

        EddyDataSource.Query qry = acesso.newQuery(sql);

        if (qry.next()) {
            return qry.getInt(1) == 0;
        } else {
            return false;
        }
    }

    /**
     * Maps EMO to SEO, EMR to SER and EME to SEE. It then reports whether any record with the same
     * id and exercise, a different NUMERO and the mapped type has at least one liquidation. Other
     * types get no mapping.
     */
    private boolean possuiSub(int id_empenho, int exercicioId, int numero, String tipoDespesa) {
        String tipo = "";

        if (tipoDespesa.equals("EMO")) {
            tipo = "SEO";
        } else if (tipoDespesa.equals("EMR")) {
            tipo = "SER";
        } else if (tipoDespesa.equals("EME")) {
            tipo = "SEE";
        }

        String sql = "select count(*) " + '\n'
                + "from contabil_liquidacao l" + '\n'
                + "join contabil_empenho e on e.id_regempenho = l.id_regempenho" + '\n'
                + "where e.id_empenho = " + id_empenho + '\n'
                + "and e.numero <> " + numero + '\n'
                + "and e.id_exercicio = " + exercicioId + '\n'
                + "and e.id_orgao = " + Util.quotarStr(Global.Orgao.id) + '\n'
                + "and e.tipo_despesa = " + Util.quotarStr(tipo);

        EddyDataSource.Query qry = acesso.newQuery(sql);

        if (qry.next()) {
            return qry.getInt(1) != 0;
        } else {
            return false;
        }
    }

    /**
     * Returns null for an empty id. Otherwise it returns [latest liquidation date,
     * campo_vencimento value], both converted by Util.parseSqlToBrDate, with a blank second entry
     * when that value is null or empty. Because of the GROUP BY, several distinct campo_vencimento
     * values give several rows, and only the first is read. With no liquidation, both entries stay
     * null.
     */
    private String[] getData(String id) {
        String[] out;
        out = new String[2];

        if (id.length() == 0) {
            return null;
        }
        String sql = "SELECT MAX(L.DATA), " + campo_vencimento
                + " FROM CONTABIL_LIQUIDACAO L" + '\n'
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO" + '\n'
                + "WHERE L.ID_REGEMPENHO = " + id + '\n'
                + "GROUP BY " + campo_vencimento;

        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next()) {
            out[0] = Util.parseSqlToBrDate(qry.getString(1));
            if (qry.getString(2) != null && !qry.getString(2).equals("")) {
                out[1] = Util.parseSqlToBrDate(qry.getString(2));
            } else {
                out[1] = "";
            }
        }
        return out;
    }

    /**
     * Same contract as getData, but both dates come from the empenho record itself (data and
     * vencimento) rather than from its liquidations.
     */
    private String[] getDataExtra(String id) {
        String[] out;
        out = new String[2];

        if (id.length() == 0) {
            return null;
        }
        String sql = "SELECT e.data,  e.vencimento" + '\n'
                + "FROM CONTABIL_EMPENHO E" + '\n'
                + "WHERE e.ID_REGEMPENHO = " + id;

        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next()) {
            out[0] = Util.parseSqlToBrDate(qry.getString(1));
            if (qry.getString(2) != null && !qry.getString(2).equals("")) {
                out[1] = Util.parseSqlToBrDate(qry.getString(2));
            } else {
                out[1] = "";
            }
        }
        return out;

    }

    /**
     * Sums the liquidations of one empenho record from the start of the period onward. The filter
     * is month >= mes in monthly mode, otherwise date >= data1, on DATA or VENCIMENTO according to
     * vencto_liquida. There is no upper bound.
     */
    private double getLiquidado(String id) {
        String where = "", sql;
        if (id.length() == 0) {
            return 0;

        }
        if (mensal) {
            if (!vencto_liquida) {
                where = " AND EXTRACT(MONTH FROM DATA) >= " + mes;
            } else {
                where = " AND EXTRACT(MONTH FROM VENCIMENTO) >= " + mes;
            }

        } else {
            if (!vencto_liquida) {
                where = " AND DATA >= " + data1 + '\n';
            } else {
                where = " AND VENCIMENTO >= " + data1;
            }

        }

        sql = "SELECT SUM(VALOR) AS TOTAL"
                + " FROM CONTABIL_LIQUIDACAO"
                + " WHERE ID_REGEMPENHO = "
                + id + where;
        EddyDataSource.Query qry = acesso.newQuery(sql);

        return (qry.next() ? qry.getDouble("TOTAL") : 0);
    }

    /**
     * Maps each empenho or sub-empenho type to its annulment type (EMO to EOA, EMR to ERA, EME to
     * EEA, SEO to SOA, SER to SRA, SEE to SEA). It sums VALOR of those records for the same id,
     * number, exercise and organ, using the same period filter as getLiquidado.
     */
    private double getValorEmpenhoAnulado(int id, String tipo_despesa, int id_exercicio, int numero) {
        String tipo_anulado = "";
        if (tipo_despesa.equals("EMO")) {
            tipo_anulado = "EOA";
        } else if (tipo_despesa.equals("EMR")) {
            tipo_anulado = "ERA";
        } else if (tipo_despesa.equals("EME")) {
            tipo_anulado = "EEA";
        } else if (tipo_despesa.equals("SEO")) {
            tipo_anulado = "SOA";
        } else if (tipo_despesa.equals("SER")) {
            tipo_anulado = "SRA";
        } else if (tipo_despesa.equals("SEE")) {
            tipo_anulado = "SEA";
        }
        String where = "", sql;
        if (mensal) {
            if (!vencto_liquida) {
                where = "\nAND EXTRACT(MONTH FROM DATA) >= " + mes;
            } else {
                where = "\nAND EXTRACT(MONTH FROM VENCIMENTO) >= " + mes;
            }

        } else {
            if (!vencto_liquida) {
                where = "\nAND DATA >= " + data1 + '\n';
            } else {
                where = "\nAND VENCIMENTO >= " + data1;
            }

        }

        sql = "SELECT SUM(VALOR) AS TOTAL FROM CONTABIL_EMPENHO "
                + "\nWHERE ID_EMPENHO = " + id + "\nAND NUMERO = " + numero
                + "\nAND ID_EXERCICIO = " + id_exercicio + "\nAND ID_ORGAO = "
                + Util.quotarStr(Global.Orgao.id)
                + "\nAND TIPO_DESPESA = " + Util.quotarStr(tipo_anulado) + where;

        EddyDataSource.Query qry = acesso.newQuery(sql);

        return (qry.next() ? qry.getDouble("TOTAL") : 0);
    }

    /**
     * Sums payments for one empenho record, always filtering on DATA regardless of vencto_liquida.
     * When posicao is true, the period lower bound is replaced by DATA <= data1, giving everything
     * paid up to that date.
     */
    private double getPago(String id, boolean posicao) {
        String where = "", sql;
        if (id.length() == 0) {
            return 0;
        }
        if (mensal) {
            where = " AND EXTRACT(MONTH FROM DATA) >= " + mes;

        } else {
            where = " AND DATA >= " + data1 + '\n';
        }
        if (posicao) {
            where = " AND DATA <= " + data1 + '\n';
        }
        sql = "SELECT SUM(VALOR) AS TOTAL"
                + " FROM CONTABIL_PAGAMENTO"
                + " WHERE ID_REGEMPENHO = "
                + id + where;
        EddyDataSource.Query qry = acesso.newQuery(sql);

        return (qry.next() ? qry.getDouble("TOTAL") : 0);
    }

    /**
     * Returns liquidations minus their retentions for one record. In monthly mode it filters by
     * month of CL.DATA, otherwise by CL.VENCIMENTO >= data1. Subquery a sums liquidations, and
     * subquery b sums retentions over the same liquidations. COALESCE makes a record without
     * retentions count in full, for example 1000 - 0 = 1000, while 1000 with 150 retained gives
     * 850. If a has no row, nothing is returned and the result is 0.
     */
    private double getValLiquido(String id) {
        String where = "", sql;
        double valLiquidado = 0;
        double valRetencao = 0;
        if (id.length() == 0) {
            return 0;
        }
        if (mensal) {
            where = " AND EXTRACT(MONTH FROM CL.DATA) >= " + mes;

        } else {
            where = " AND CL.VENCIMENTO >= " + data1;
        }

        sql = "select (a.vliquidacao - coalesce(b.vretencao, 0)) as vlliquido from "
                + "(SELECT SUM(CL.VALOR) AS VLIQUIDACAO FROM CONTABIL_LIQUIDACAO CL" + '\n'
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = CL.ID_REGEMPENHO" + '\n'
                + "WHERE CL.ID_REGEMPENHO = " + id
                + where + '\n'
                + "group by E.ID_REGEMPENHO) a, " + '\n'
                + "(SELECT SUM(CR.VALOR) AS VRETENCAO FROM CONTABIL_LIQUIDACAO CL" + '\n'
                + "INNER JOIN CONTABIL_RETENCAO CR ON CL.ID_LIQUIDACAO = CR.ID_LIQUIDACAO" + '\n'
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = CL.ID_REGEMPENHO " + '\n'
                + "WHERE CL.ID_REGEMPENHO = " + id
                + where + '\n'
                + ") b";

        EddyDataSource.Query qry = acesso.newQuery(sql);
        System.out.println(sql);

        if (qry.next()) {
            valLiquidado = qry.getDouble("vlliquido");
        }
        return valLiquidado;
    }

    /**
     * Here id is an ID_EMPENHO, not an ID_REGEMPENHO. The type is rewritten into an IN list of the
     * related sub-empenho and sub-annulment types, for example EMO becomes ('SEO', 'SOA'). The
     * method then sums the liquidations of all those records in the exercise and organ, with the
     * shared period filter.
     */
    private double getTotalProcessado(String id, int exercicio, String tipo_despesa) {
        String where = "", sql;
        if (tipo_despesa.equals("EMO")) {
            tipo_despesa = "('SEO', 'SOA')";
        } else if (tipo_despesa.equals("EMR")) {
            tipo_despesa = "('SER', 'SRA')";
        } else if (tipo_despesa.equals("EME")) {
            tipo_despesa = "('SEE', 'SEA')";
        }
        if (id.length() == 0) {
            return 0;
        }
        if (mensal) {
            if (!vencto_liquida) {
                where = "\nAND EXTRACT(MONTH FROM L.DATA) >= " + mes;
            } else {
                where = "\nAND EXTRACT(MONTH FROM L.VENCIMENTO) >= " + mes;
            }

        } else {
            if (!vencto_liquida) {
                where = "\nAND L.DATA >= " + data1 + '\n';
            } else {
                where = "\nAND L.VENCIMENTO >= " + data1;
            }

        }
        sql = "SELECT SUM(L.VALOR) AS TOTAL FROM CONTABIL_LIQUIDACAO L"
                + "\nINNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO "
                + "\nWHERE E.ID_EMPENHO = " + id
                + "\nAND E.TIPO_DESPESA IN " + tipo_despesa
                + "\nAND E.ID_EXERCICIO = " + exercicio
                + "\nAND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + where;

        EddyDataSource.Query qry = acesso.newQuery(sql);
        return (qry.next() ? qry.getDouble("TOTAL") : 0);
    }

    /**
     * Bean handed to JRBeanCollectionDataSource, which reads its values through the getters by
     * property name. The property names therefore have to match the field names declared in the
     * .jasper layouts.
     */
    public class Tabela {

        /**
         * All dates are already formatted strings. empenho holds the id/number label, and recurso
         * holds the application id and resource name joined by a space.
         */
        private String data, vencto, vencto_emp, empenho, id_ficha, unidade, fornecedor, recurso;
        /**
         * valor is the displayed outstanding (or paid or committed) amount. valorL is the net
         * amount after retentions, falling back to valor when no net value was computed.
         */
        private double valor, valorL;

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public String getEmpenho() {
            return empenho;
        }

        public void setEmpenho(String empenho) {
            this.empenho = empenho;
        }

        public String getUnidade() {
            return unidade;
        }

        public void setUnidade(String unidade) {
            this.unidade = unidade;
        }

        public String getFornecedor() {
            return fornecedor;
        }

        public void setFornecedor(String fornecedor) {
            this.fornecedor = fornecedor;
        }

        public double getValor() {
            return valor;
        }

        public void setValor(double valor) {
            this.valor = valor;
        }

        public String getId_ficha() {
            return id_ficha;
        }

        public void setId_ficha(String id_ficha) {
            this.id_ficha = id_ficha;
        }

        public String getVencto() {
            return vencto;
        }

        public void setVencto(String vencto) {
            this.vencto = vencto;
        }

        public String getVencto_emp() {
            return vencto_emp;
        }

        public void setVencto_emp(String vencto_emp) {
            this.vencto_emp = vencto_emp;
        }

        public String getRecurso() {
            return recurso;
        }

        public void setRecurso(String recurso) {
            this.recurso = recurso;
        }

        public double getValorL() {
            return valorL;
        }

        public void setValorL(double valorL) {
            this.valorL = valorL;
        }

    }

}
