/*
 * Builds a per-ficha expense report and either shows it in a viewer or prints it. The constructor
 * stores the filters and opens a progress dialog. exibirRelatorio calls getRelatorio, which runs
 * one listing query and then, for each ficha row, calls the sum methods for credits, commitments,
 * liquidations and payments to fill a Tabela bean. The beans feed a Jasper data source, together
 * with header parameters read from the organ and exercise tables. The mes, exercicio, data1, data2
 * and periodoSelecionado fields are shared by every query, so they decide between month filtering
 * and date-range filtering throughout; setPagtoContaContabil must be called before exibirRelatorio
 * to switch the payment columns to ValorContaContabil.
 */
package relatorio.balancete;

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
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptBalanceteAcaoAplicacao {

    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * Reference month. Month-mode filters compare EXTRACT(MONTH ...) against it, and
     * getDataInicial/getDataFinal turn 1 to 12 into that month's first and last day, falling back
     * to the current moment for any other value.
     */
    private int mes;
    /**
     * Exercise year as text, spliced into SQL as ID_EXERCICIO and, in getLiquidada, also as the
     * year of the liquidation date.
     */
    private String exercicio;
    private String titulo;
    /**
     * Appended right after the exercise test in getRelatorio, as is where_unidade; each must be
     * empty or begin with a connector such as AND so the WHERE clause stays valid.
     */
    private String where;
    private String where_unidade;
    /**
     * True opens the filled report in a viewer; false sends it straight to the printer.
     */
    private Boolean ver_tela = true;
    /**
     * Period bounds as Brazilian date text, read only when periodoSelecionado is true.
     */
    private String data1;
    private String data2;
    /**
     * When true, every sum method filters on DATA BETWEEN data1 and data2 instead of by month, and
     * the subtitle shows the period.
     */
    private Boolean periodoSelecionado = false;
    /**
     * Chooses where valor5 and valor6 come from; it is false unless the setter is called, in which
     * case getPagamento is used.
     */
    private boolean pagtoContaContabil = false;
    /**
     * Set by getRegPlano to the ID_REGPLANO of plan account 622130400 at level 6; stays 0 when no
     * row matches.
     */
    private int idRegPLano = 0;

    /**
     * Stores the filters and shows the progress dialog at once; the explicit update with the
     * dialog's own graphics draws the label right away instead of waiting for a later repaint.
     */
    public RptBalanceteAcaoAplicacao(Dialog dlg, Acesso a, Boolean visualizar, int mes, String exercicio, String titulo, String where, String where_unidade, String data1, String data2, Boolean periodoSelecionado) {
        this.acesso = a;
        this.ver_tela = visualizar;
        this.mes = mes;
        this.exercicio = exercicio;
        this.titulo = titulo;
        this.where = where;
        this.where_unidade = where_unidade;
        this.data1 = data1;
        this.data2 = data2;
        this.periodoSelecionado = periodoSelecionado;
        progress = new DlgProgresso(dlg, 0, 0);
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

        // The plan account is looked up before the rows are built, since the row loop reads
        // pagtoContaContabil again.
        if (pagtoContaContabil) {
            getRegPlano();
        }
        // Rows are built before any header query; each row issues its own sum queries, and this
        // loop is what moves the progress bar.
        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        EddyDataSource.Query qry = acesso.newQuery(sql);

        byte[] brasao_bytes = null;

        // Reads the organ row for Global.Orgao.id, taking columns by position: 1 name, 2
        // coat-of-arms bytes, 3 city, 4 state.
        qry.next();
        nome_orgao = qry.getString(1);
        cidade = qry.getString(3);
        estado = qry.getString(4);
        brasao_bytes = qry.getBytes(2);
        javax.swing.ImageIcon brasao = new javax.swing.ImageIcon();

        // The image is created only when bytes exist, and the same test guards the logo parameter
        // below, so a missing coat of arms leaves logo unset.
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new java.util.Date());

        Map parametros = new HashMap();

        // Month-mode subtitle: titulo "MARÇO" with exercicio "2024" gives "REFERÊNCIA:
        // MARÇO/2024". The period branch below overwrites both subtitulo and referencia.
        parametros.put("subtitulo", "REFERÊNCIA: " + titulo + "/" + exercicio);
        parametros.put("referencia", "MÊS");

        if (periodoSelecionado) {
            parametros.put("subtitulo", "PERIODO: " + data1 + " á " + data2);
            parametros.put("referencia", "PERÍODO");
        }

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

        // Signature names and roles come from the EXERCICIO row of Global.exercicio, not from the
        // exercicio field used by the row queries.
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

        if (brasao_bytes != null) {
            parametros.put("img", gif_data);
        }

        JasperPrint impressao = null;

        try {
            // The compiled template is loaded from the classpath. JRBeanCollectionDataSource reads
            // bean properties by name, so the template's field names must match the Tabela
            // getters.
            InputStream input = getClass().getResourceAsStream("/rpt/balanceteacaoaplicacao.jasper");
            impressao = JasperFillManager.fillReport(input, parametros, ds);

            if (ver_tela) {
                // The second argument false means closing the viewer does not exit the
                // application.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The progress dialog is hidden before printing; passing false to printReport
                // prints without showing a print dialog.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }

        } catch (Exception e) {
            // Any fill, view or print failure is shown to the user and logged to standard output,
            // and execution then continues on to dispose the progress dialog.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        progress.dispose();
    }

    /**
     * Lists the fichas of the exercise that match where and where_unidade, then computes each
     * row's values with separate queries keyed by ficha and organ. Column positions in each result
     * row: 0 ficha, 1 unit id, 2 unit name, 3 expense id, 4 expense name, 5 budgeted value, 6
     * functional code, 7 organ, 8 project code and name, 9 application id, 10 resource name.
     */
    public List getRelatorio() {
        List lista = new ArrayList();
        // The functional code is the function, subfunction and program ids concatenated, then a
        // dot and the project id. All joins are inner, so fichas drop out of the listing when
        // their unit has no parent unit in the same organ and exercise, or their subfunction has
        // no parent function.
        String sql = "SELECT FH.ID_FICHA, FH.ID_UNIDADE, U.NOME, D.ID_DESPESA, D.NOME, FH.VL_ORCADA, F.ID_FUNCAO||SF.ID_FUNCAO||P.ID_PROGRAMA||'.'||PR.ID_PROJETO, FH.ID_ORGAO, PR.ID_PROJETO||' '||PR.NOME, FH.ID_APLICACAO, RE.NOME \n"
                + "FROM CONTABIL_FICHA_DESPESA FH \n"
                + "JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA \n"
                + "JOIN CONTABIL_UNIDADE U ON U.ID_UNIDADE = FH.ID_UNIDADE AND U.ID_EXERCICIO = FH.ID_EXERCICIO \n"
                + "JOIN CONTABIL_PROGRAMA P ON P.ID_PROGRAMA = FH.ID_PROGRAMA AND P.ID_REGFUNCAO = FH.ID_REGFUNCAO AND P.ID_EXERCICIO = FH.ID_EXERCICIO \n"
                + "JOIN CONTABIL_FUNCAO SF ON SF.ID_REGFUNCAO = P.ID_REGFUNCAO \n"
                + "JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = SF.ID_PARENTE \n"
                + "JOIN CONTABIL_RECURSO RE ON RE.ID_RECURSO = FH.ID_APLICACAO \n"
                + "JOIN CONTABIL_PROJETO PR ON PR.ID_PROJETO = FH.ID_PROJETO AND PR.ID_ORGAO = FH.ID_ORGAO AND PR.ID_EXERCICIO = FH.ID_EXERCICIO \n"
                + "JOIN CONTABIL_UNIDADE UN ON UN.ID_UNIDADE = U.ID_PARENTE AND UN.ID_ORGAO = U.ID_ORGAO AND UN.ID_EXERCICIO = U.ID_EXERCICIO \n"
                + "WHERE FH.ID_EXERCICIO = " + exercicio + where + where_unidade + "\n"
                + "ORDER BY FH.ID_UNIDADE, PR.NOME, FH.ID_APLICACAO, FH.ID_FICHA";

        Vector qry = acesso.getMatrizPura(sql);
        // The maximum is the last index, matching setProgress(i) in the loop below.
        progress.setMaxProgress(qry.size() - 1);

        for (int i = 0; i < qry.size(); i++) {
            progress.setProgress(i);
            Object itm[] = (Object[]) qry.get(i);
            Tabela tab = new Tabela();

            tab.setAcao(Util.extrairStr(itm[8]));
            tab.setFicha(Util.extrairInteiro(itm[0]));
            tab.setFuncional(Util.extrairStr(itm[6]));
            // Codes are formatted with Util.mascarar patterns and followed by their names.
            tab.setUnidade(Util.mascarar("##.##.##", Util.extrairStr(itm[1])) + " " + Util.extrairStr(itm[2]));
            tab.setAplicacao(Util.mascarar("##.###.####", Util.extrairStr(itm[9])) + " " + Util.extrairStr(itm[10]));
            tab.setDespesa(Util.mascarar("#.#.##.##", Util.extrairStr(itm[3])) + " " + Util.extrairStr(itm[4]));
            tab.setOrcada(Util.extrairDouble(itm[5]));

            // Credit sums use the organ from the row rather than Global.Orgao.id, so each ficha is
            // matched within its own organ.
            double vl_movimento = getMovimento(Util.extrairStr(itm[0]), Util.extrairStr(itm[7]));
            double vl_especial = getEspecial(Util.extrairStr(itm[0]), Util.extrairStr(itm[7]));

            tab.setMovimento(vl_movimento);
            tab.setEspecial(vl_especial);

            // Available resource is budget plus both credit sums; for example, orcada 1000,
            // movimento 200 and especial 50 give 1250.
            tab.setRecurso((Util.extrairDouble(itm[5]) + vl_movimento + vl_especial));

            // true returns only the reference month (valor1); false returns the total accumulated
            // up to that month (valor2). In period mode both calls use the same date range and so
            // return equal values.
            double vl_valor1 = getEmpenhado(Util.extrairStr(itm[0]), true, Util.extrairStr(itm[7]));
            double vl_valor2 = getEmpenhado(Util.extrairStr(itm[0]), false, Util.extrairStr(itm[7]));

            tab.setValor1(vl_valor1);
            tab.setValor2(vl_valor2);
            // Balance against accumulated commitments; continuing the example, 1250 minus a valor2
            // of 800 gives a saldo of 450.
            double saldo = ((Util.extrairDouble(itm[5]) + vl_movimento + vl_especial) - vl_valor2);
            tab.setSaldo(saldo);

            double vl_valor3 = getLiquidada(Util.extrairStr(itm[0]), true, Util.extrairStr(itm[7]));
            double vl_valor4 = getLiquidada(Util.extrairStr(itm[0]), false, Util.extrairStr(itm[7]));

            tab.setValor3(vl_valor3);
            tab.setValor4(vl_valor4);

            // Committed but not yet liquidated, from accumulated values; for example, valor2 800
            // minus valor4 600 gives 200.
            double saldo1 = vl_valor2 - vl_valor4;
            tab.setSaldo1(saldo1);

            double vl_valor5, vl_valor6;

            if (pagtoContaContabil) {
                Date dt1 = null, dt2 = null;

                // Built per row for account 622130400; the fourth argument is true in month mode
                // and false in period mode.
                ValorContaContabil vc = new ValorContaContabil(acesso, Util.extrairInteiro(exercicio), Global.Orgao.id, !periodoSelecionado, "622130400");
                // Takes characters 3 to 5 of the application id, matching SUBSTRING(... FROM 3 FOR
                // 3) in the filter; for example, "ABCDEFG" gives "CDE". An id shorter than five
                // characters throws StringIndexOutOfBoundsException.
                String in = Util.extrairStr(itm[9]).substring(2, 5);

                if ((itm[6].toString().startsWith("103010018") && itm[0].toString().contains("256"))
                        || (itm[6].toString().startsWith("123610033") && itm[0].toString().contains("686"))) {
                    System.out.println("here");
                }

                if (!periodoSelecionado) {
                    // Month mode passes the first and last day of mes in Global.exercicio as the
                    // date range.
                    dt1 = getDataInicial();
                    dt2 = getDataFinal();

                    // Restricts the account query to this ficha and this application slice; valor5
                    // takes the false flag and valor6 the true flag.
                    vl_valor5 = vc.getPagamento(mes, dt1, dt2, "\nAND D.ID_FICHA IN (" + itm[0] + ")"
                            + " AND SUBSTRING(D.ID_APLICACAO FROM 3 FOR 3) IN ('" + in + "')", false);

                    vl_valor6 = vc.getPagamento(mes, dt1, dt2, "\nAND D.ID_FICHA IN (" + itm[0] + ")"
                            + " AND SUBSTRING(D.ID_APLICACAO FROM 3 FOR 3) IN ('" + in + "')", true);

                } else {
                    // Period mode passes data1 and data2, parsed from Brazilian text, as the date
                    // range.
                    vl_valor5 = vc.getPagamento(mes, Util.parseBrStrToDate(data1), Util.parseBrStrToDate(data2), "\nAND D.ID_FICHA IN (" + itm[0] + ")"
                            + " AND SUBSTRING(D.ID_APLICACAO FROM 3 FOR 3) IN ('" + in + "')", false);
                    
                    vl_valor6 = vc.getPagamento(mes, Util.parseBrStrToDate(data1), Util.parseBrStrToDate(data2), "\nAND D.ID_FICHA IN (" + itm[0] + ")"
                            + " AND SUBSTRING(D.ID_APLICACAO FROM 3 FOR 3) IN ('" + in + "')", true);
                }
            } else {
                // Without the account option, valor5 holds the month's payments and valor6 the
                // accumulated payments, the same split as valor1 and valor2.
                vl_valor5 = getPagamento(Util.extrairStr(itm[0]), true, Util.extrairStr(itm[7]));
                vl_valor6 = getPagamento(Util.extrairStr(itm[0]), false, Util.extrairStr(itm[7]));
            }

            tab.setValor5(vl_valor5);
            tab.setValor6(vl_valor6);
            // Liquidated but unpaid, from accumulated values; for example, valor4 600 and valor6
            // 450 give 150.
            tab.setDivida((vl_valor4) - vl_valor6);

            lista.add(tab);
        }
        return lista;
    }

    /**
     * Sums credits on fichas of type O or S for one ficha, organ and exercise. Month mode
     * accumulates every month up to mes; period mode uses data1 to data2. idFicha is inserted into
     * the SQL as a bare number.
     */
    public double getMovimento(String idFicha, String idOrgao) {
        String condicao = "";


        if (periodoSelecionado) {
            condicao = "\n AND C.DATA BETWEEN " + Util.quotarStr(Util.brToJavaDate(data1)) + " AND " + Util.quotarStr(Util.brToJavaDate(data2));
        } else {
            condicao = " AND EXTRACT(MONTH FROM C.DATA) <= " + mes;
        }

        String sql = "SELECT SUM(C.VALOR) "
                + " FROM CONTABIL_CREDITO C "
                + " INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = C.ID_FICHA AND FH.ID_ORGAO = C.ID_ORGAO AND FH.ID_EXERCICIO = C.ID_EXERCICIO "
                + "WHERE FH.TIPO_FICHA IN ('O', 'S') AND C.ID_ORGAO = " + Util.quotarStr(idOrgao) + " AND C.ID_EXERCICIO = " + exercicio + " AND C.ID_FICHA = " + idFicha + condicao;

        // An aggregate without GROUP BY returns exactly one row, holding NULL when nothing
        // matches, so get(0) is present; the NULL is left to Util.extrairDouble.
        Vector qry = acesso.getVector(sql);
        Object lin[] = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * Same query shape as getMovimento, but for fichas of type E or X, which gives the especial
     * column.
     */
    public double getEspecial(String idFicha, String idOrgao) {
        String condicao = "";

        if (periodoSelecionado) {
            condicao = "\n AND C.DATA BETWEEN " + Util.quotarStr(Util.brToJavaDate(data1)) + " AND " + Util.quotarStr(Util.brToJavaDate(data2));
        } else {
            condicao = " AND EXTRACT(MONTH FROM C.DATA) <= " + mes;
        }

        String sql = "SELECT SUM(C.VALOR) "
                + " FROM CONTABIL_CREDITO C "
                + " INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = C.ID_FICHA AND FH.ID_ORGAO = C.ID_ORGAO AND FH.ID_EXERCICIO = C.ID_EXERCICIO "
                + "WHERE FH.TIPO_FICHA IN ('E', 'X') AND C.ID_ORGAO = " + Util.quotarStr(idOrgao) + " AND C.ID_EXERCICIO = " + exercicio + " AND C.ID_FICHA = " + idFicha + condicao;

        Vector qry = acesso.getVector(sql);
        Object lin[] = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * Sums commitments of type EMO or EOA for one ficha. With mensal true it restricts to month
     * mes; with false it accumulates months up to mes. Period mode uses data1 to data2 in both
     * cases.
     */
    public double getEmpenhado(String idFicha, boolean mensal, String idOrgao) {
        String condicao = "";

        if (mensal) {
            if (periodoSelecionado) {
                condicao = "\n AND DATA BETWEEN " + Util.quotarStr(Util.brToJavaDate(data1)) + " AND " + Util.quotarStr(Util.brToJavaDate(data2));
            } else {
                condicao = " AND EXTRACT(MONTH FROM DATA) = " + mes;
            }
        } else {
            if (periodoSelecionado) {
                condicao = "\n AND DATA BETWEEN " + Util.quotarStr(Util.brToJavaDate(data1)) + " AND " + Util.quotarStr(Util.brToJavaDate(data2));
            } else {
                condicao = " AND EXTRACT(MONTH FROM DATA) <= " + mes;
            }
        }

        String sql = "SELECT SUM(VALOR)"
                + " FROM CONTABIL_EMPENHO WHERE ID_ORGAO = " + Util.quotarStr(idOrgao) + " AND ID_EXERCICIO = " + exercicio + " AND TIPO_DESPESA IN ('EMO', 'EOA') AND ID_FICHA = " + idFicha + condicao;

        Vector qry = acesso.getVector(sql);
        Object lin[] = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * Sums liquidations of commitments of type EMO, EOA, SEO or SOA for the ficha. Unlike the
     * other sums, it also requires the liquidation date to fall in the exercise year, so a
     * liquidation dated in another year is excluded even when its commitment belongs to the
     * exercise.
     */
    public double getLiquidada(String idFicha, boolean mensal, String idOrgao) {
        String condicao = "";

        if (mensal) {
            if (periodoSelecionado) {
                condicao = "\n AND L.DATA BETWEEN " + Util.quotarStr(Util.brToJavaDate(data1)) + " AND " + Util.quotarStr(Util.brToJavaDate(data2));
            } else {
                condicao = " AND EXTRACT(MONTH FROM L.DATA) = " + mes;
            }
        } else {
            if (periodoSelecionado) {
                condicao = "\n AND L.DATA BETWEEN " + Util.quotarStr(Util.brToJavaDate(data1)) + " AND " + Util.quotarStr(Util.brToJavaDate(data2));
            } else {
                condicao = " AND EXTRACT(MONTH FROM L.DATA) <= " + mes;
            }

        }

        String sql = "SELECT SUM(L.VALOR) FROM CONTABIL_LIQUIDACAO L "
                + " INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO "
                + " WHERE E.ID_ORGAO = " + Util.quotarStr(idOrgao) + " AND E.ID_EXERCICIO = " + exercicio + " AND EXTRACT(YEAR FROM L.DATA) = " + exercicio + " AND E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') AND E.ID_FICHA = " + idFicha + condicao;

        Vector qry = acesso.getVector(sql);
        Object lin[] = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * Sums payments linked through ID_REGEMPENHO to commitments of type EMO, EOA, SEO or SOA for
     * the ficha. It follows the same mensal and period rules as getLiquidada but applies no year
     * test to the payment date.
     */
    public double getPagamento(String idFicha, boolean mensal, String idOrgao) {
        String condicao = "";

        if (mensal) {
            if (periodoSelecionado) {
                condicao = "\n AND P.DATA BETWEEN " + Util.quotarStr(Util.brToJavaDate(data1)) + " AND " + Util.quotarStr(Util.brToJavaDate(data2));
            } else {
                condicao = " AND EXTRACT(MONTH FROM P.DATA) = " + mes;
            }
        } else {
            if (periodoSelecionado) {
                condicao = "\n AND P.DATA BETWEEN " + Util.quotarStr(Util.brToJavaDate(data1)) + " AND " + Util.quotarStr(Util.brToJavaDate(data2));
            } else {
                condicao = " AND EXTRACT(MONTH FROM P.DATA) <= " + mes;
            }

        }

        String sql = "SELECT SUM(P.VALOR) FROM CONTABIL_EMPENHO E "
                + " INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO "
                + " WHERE E.ID_ORGAO = " + Util.quotarStr(idOrgao) + " AND E.ID_EXERCICIO = " + exercicio + " AND E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') AND E.ID_FICHA = " + idFicha + condicao;

        Vector qry = acesso.getVector(sql);
        Object lin[] = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * Row bean for the report, read by the data source through its getters, so renaming a property
     * needs the same change in the template. valor1/valor2 hold month and accumulated commitments,
     * valor3/valor4 month and accumulated liquidations, and valor5/valor6 payments.
     */
    public class Tabela {

        private int ficha;
        private String funcional;
        private String unidade;
        private String despesa;
        private String acao;
        private String aplicacao;
        private double orcada;
        private double movimento;
        private double especial;
        /**
         * orcada plus movimento plus especial, as set by getRelatorio.
         */
        private double recurso;
        private double valor1;
        private double valor2;
        /**
         * recurso minus valor2.
         */
        private double saldo;
        private double valor3;
        private double valor4;
        /**
         * valor2 minus valor4.
         */
        private double saldo1;
        private double valor5;
        private double valor6;
        /**
         * valor4 minus valor6.
         */
        private double divida;

        public int getFicha() {
            return ficha;
        }

        public void setFicha(int ficha) {
            this.ficha = ficha;
        }

        public String getUnidade() {
            return unidade;
        }

        public void setUnidade(String unidade) {
            this.unidade = unidade;
        }

        public String getDespesa() {
            return despesa;
        }

        public void setDespesa(String despesa) {
            this.despesa = despesa;
        }

        public double getOrcada() {
            return orcada;
        }

        public void setOrcada(double orcada) {
            this.orcada = orcada;
        }

        public double getMovimento() {
            return movimento;
        }

        public void setMovimento(double movimento) {
            this.movimento = movimento;
        }

        public double getEspecial() {
            return especial;
        }

        public void setEspecial(double especial) {
            this.especial = especial;
        }

        public double getValor1() {
            return valor1;
        }

        public void setValor1(double valor1) {
            this.valor1 = valor1;
        }

        public double getValor2() {
            return valor2;
        }

        public void setValor2(double valor2) {
            this.valor2 = valor2;
        }

        public double getSaldo() {
            return saldo;
        }

        public void setSaldo(double saldo) {
            this.saldo = saldo;
        }

        public double getValor3() {
            return valor3;
        }

        public void setValor3(double valor3) {
            this.valor3 = valor3;
        }

        public double getValor4() {
            return valor4;
        }

        public void setValor4(double valor4) {
            this.valor4 = valor4;
        }

        public double getDivida() {
            return divida;
        }

        public void setDivida(double divida) {
            this.divida = divida;
        }

        public double getRecurso() {
            return recurso;
        }

        public void setRecurso(double recurso) {
            this.recurso = recurso;
        }

        public String getFuncional() {
            return funcional;
        }

        public void setFuncional(String funcional) {
            this.funcional = funcional;
        }

        public double getSaldo1() {
            return saldo1;
        }

        public void setSaldo1(double saldo1) {
            this.saldo1 = saldo1;
        }

        public double getValor5() {
            return valor5;
        }

        public void setValor5(double valor5) {
            this.valor5 = valor5;
        }

        public double getValor6() {
            return valor6;
        }

        public void setValor6(double valor6) {
            this.valor6 = valor6;
        }

        public String getAcao() {
            return acao;
        }

        public void setAcao(String acao) {
            this.acao = acao;
        }

        public String getAplicacao() {
            return aplicacao;
        }

        public void setAplicacao(String aplicacao) {
            this.aplicacao = aplicacao;
        }
    }

    public boolean isPagtoContaContabil() {
        return pagtoContaContabil;
    }

    /**
     * Must be called before exibirRelatorio, because the flag is read both there and inside the
     * row loop.
     */
    public void setPagtoContaContabil(boolean pagtoContaContabil) {
        this.pagtoContaContabil = pagtoContaContabil;
    }

    /**
     * Looks up level-6 plan account 622130400 of Global.exercicio on its own connection and keeps
     * the first ID_REGPLANO found. An SQL error is logged and leaves idRegPLano unchanged.
     */
    public void getRegPlano() {
        String sql = "SELECT ID_REGPLANO\n"
                + "FROM CONTABIL_PLANO_CONTA\n"
                + "WHERE ID_PLANO = '622130400'\n"
                + "AND ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND NIVEL = 6";

        Connection c = acesso.novaTransacao();

        try (ResultSet rs = c.createStatement().executeQuery(sql)) {

            if (rs.next()) {
                idRegPLano = rs.getInt(1);
            }

        } catch (SQLException ex) {
            System.out.println("Falha ao obter id_regplano da conta de pagamento!");
            ex.printStackTrace();
        } finally {

            try {
                // The connection is closed whether or not the query succeeded; a failure while
                // closing is only logged.
                c.close();
            } catch (SQLException ex) {
                System.out.println("Erro ao finalizar transação!");
                ex.printStackTrace();
            }

        }
    }

    /**
     * Returns midnight of the first day of mes in Global.exercicio. The deprecated Date(String)
     * constructor reads the text as month/day/year, so mes 3 in 2024 gives 1 March 2024. Any mes
     * outside 1 to 12 returns the current moment.
     */
    public Date getDataInicial() {
        Date dt;

        switch (mes) {
            case 1:
                dt = new Date("01/01/" + Global.exercicio);
                break;
            case 2:
                dt = new Date("02/01/" + Global.exercicio);
                break;
            case 3:
                dt = new Date("03/01/" + Global.exercicio);
                break;
            case 4:
                dt = new Date("04/01/" + Global.exercicio);
                break;
            case 5:
                dt = new Date("05/01/" + Global.exercicio);
                break;
            case 6:
                dt = new Date("06/01/" + Global.exercicio);
                break;
            case 7:
                dt = new Date("07/01/" + Global.exercicio);
                break;
            case 8:
                dt = new Date("08/01/" + Global.exercicio);
                break;
            case 9:
                dt = new Date("09/01/" + Global.exercicio);
                break;
            case 10:
                dt = new Date("10/01/" + Global.exercicio);
                break;
            case 11:
                dt = new Date("11/01/" + Global.exercicio);
                break;
            case 12:
                dt = new Date("12/01/" + Global.exercicio);
                break;
            default:
                dt = new Date();
                break;
        }

        return dt;
    }

    /**
     * Returns midnight of the last day of mes in Global.exercicio, with the text again read as
     * month/day/year. Values outside 1 to 12 return the current moment.
     */
    public Date getDataFinal() {
        Date dt;

        switch (mes) {
            case 1:
                dt = new Date("01/31/" + Global.exercicio);
                break;
            case 2:
                // último dia de fevereiro conforme o ano (bissexto ou não)
                Calendar fevereiro = Calendar.getInstance();
                fevereiro.setTime(new Date("02/01/" + Global.exercicio));
                // getActualMaximum gives 29 for an exercise of 2024 and 28 for 2023.
                dt = new Date("02/" + fevereiro.getActualMaximum(Calendar.DAY_OF_MONTH) + "/" + Global.exercicio);
                break;
            case 3:
                dt = new Date("03/31/" + Global.exercicio);
                break;
            case 4:
                dt = new Date("04/30/" + Global.exercicio);
                break;
            case 5:
                dt = new Date("05/31/" + Global.exercicio);
                break;
            case 6:
                dt = new Date("06/30/" + Global.exercicio);
                break;
            case 7:
                dt = new Date("07/31/" + Global.exercicio);
                break;
            case 8:
                dt = new Date("08/31/" + Global.exercicio);
                break;
            case 9:
                dt = new Date("09/30/" + Global.exercicio);
                break;
            case 10:
                dt = new Date("10/31/" + Global.exercicio);
                break;
            case 11:
                dt = new Date("11/30/" + Global.exercicio);
                break;
            case 12:
                dt = new Date("12/31/" + Global.exercicio);
                break;
            default:
                dt = new Date();
                break;
        }

        return dt;
    }
}
