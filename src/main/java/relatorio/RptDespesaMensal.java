/*
 * Builds a month-by-month report of committed or paid expenditure for the current exercise and
 * passes it to a compiled JasperReports template, which is either shown on screen or printed
 * directly. The constructor stores the filters and opens a progress dialog. exibirRelatorio then
 * calls getRelatorio, which lists the distinct expense sub-elements that have commitments matching
 * the filters. For each sub-element it calls getDespesa once per month up to the cutoff month and
 * fills a Tabela bean. Every query method reads the same filter fields, and the progress dialog
 * must exist before getRelatorio runs because that method sets the bar's range.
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

public class RptDespesaMensal {

    private Acesso acesso;
    private DlgProgresso progress;
    private String titulo = "";
    private int mes;
    /**
     * True opens the filled report in a viewer window; false prints it without a print dialog.
     */
    private Boolean ver_tela = true;
    /**
     * Lower and upper bounds of the E.ID_FICHA BETWEEN filter. It is applied only when both bounds
     * are non-null, and each bound is quoted by Util.quotarStr.
     */
    private String ficha1;
    private String ficha2;
    /**
     * Matched as a suffix of the parent element's ID_DESPESA through LIKE '%value', with single
     * quotes doubled. Only the row list in getRelatorio applies it.
     */
    private String elemento;
    /**
     * Matched as a suffix of the sub-element's own ID_DESPESA, with single quotes doubled, and
     * applied only in the row list.
     */
    private String subElemento;
    /**
     * Unit code; null or "0" means no unit filter. Otherwise its first two characters plus "0000"
     * form the organ id, so it needs at least two characters. For example, "020301" gives organ
     * "020000". The code itself is matched against the parent unit UA.ID_UNIDADE.
     */
    private String unidade;
    /**
     * exibirRelatorio appends to this field and never resets it.
     */
    private String subTitulo = "";
    /**
     * Display name of the unit, used only in the subtitle and only when unidade is non-null.
     */
    private String unidadeNome;
    /**
     * Chooses paid amounts (summed from payments by payment month) instead of committed amounts
     * (summed from commitments by commitment month), and also chooses the report title.
     */
    private boolean isPago;

    public RptDespesaMensal(Acesso a, Boolean visualizar, int mes,
                            String ficha1, String ficha2, String elemento,
                            String subElemento, String unidade,
                            String unidadeNome, boolean isPago,
                            Dialog dlg) {
        acesso = a;
        ver_tela = visualizar;
        // The dialog is created and shown here, before any query, so getRelatorio can later set
        // its maximum from the row count.
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        this.mes = mes;
        this.ficha1 = ficha1;
        this.ficha2 = ficha2;
        this.elemento = elemento;
        this.subElemento = subElemento;
        this.unidade = unidade;
        this.unidadeNome = unidadeNome;
        this.isPago = isPago;
        // Asks the dialog to paint now, so the label appears before the report queries start.
        progress.update(progress.getGraphics());
    }

    /**
     * Fills the bean list first, then reads the organ header and assembles the report parameters
     * and subtitle, then fills the template. The progress dialog is disposed afterwards whether
     * filling succeeded or failed.
     */
    public void exibirRelatorio() {
        InputStream gif_data = null;
        String cidade = null, estado = null;
        String setor = null;
        String orgao = null;
        Map parametros = new HashMap();

        List lista = getRelatorio(parametros);
        // Jasper reads each Tabela through its getters, so the getter names must match the field
        // names declared in the template.
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO" +
                     " FROM CONTABIL_ORGAO WHERE ID_ORGAO = " +
                     Util.quotarStr(Global.Orgao.id);

        EddyDataSource.Query qry = acesso.newQuery(sql);
        byte[] brasao_bytes = null;

        // If the organ row cannot be read, the exception is only printed, and orgao, cidade,
        // estado and the coat-of-arms bytes stay null.
        try {
            qry.next();
            orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // The image is decoded from the stored bytes only when they are present. The logo
        // parameter is set only in that case too, so otherwise the template receives no logo key.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // Footer text: the user name, a dash, then today's date as formatted by
        // Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";

        usuario_data += Util.parseSqlToBrDate((new Date()));

        // The title follows isPago, matching the kind of amount getDespesa sums.
        if (!isPago) {
            titulo = "DEMONSTRAÇÃO MENSAL DA DESPESA EMPENHADA";
        } else {
            titulo = "DEMONSTRAÇÃO MENSAL DA DESPESA PAGA";
        }

        parametros.put("municipio", cidade);
        if (brasao_bytes != null) {
            parametros.put("logo", brasao.getImage());
        }
        parametros.put("orgao", orgao);
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("estado", estado);
        parametros.put("setor", setor);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        parametros.put("titulo", titulo);

        String mesAux = "Todos";
        switch (mes) {
        case 1:
            mesAux = "Janeiro";
            break;
        case 2:
            mesAux = "Fevereiro";
            break;
        case 3:
            mesAux = "Março";
            break;
        case 4:
            mesAux = "Abril";
            break;
        case 5:
            mesAux = "Maio";
            break;
        case 6:
            mesAux = "Junho";
            break;
        case 7:
            mesAux = "Julho";
            break;
        case 8:
            mesAux = "Agosto";
            break;
        case 9:
            mesAux = "Setembro";
            break;
        case 10:
            mesAux = "Outubro";
            break;
        case 11:
            mesAux = "Novembro";
            break;
        case 12:
            mesAux = "Dezembro";
            break;
        default:
            break;
        }

        // Each subtitle piece ends in " - " so that the final separator can be cut off below.
        subTitulo += "Mes de Corte: " + mesAux + " - ";

        if (unidade != null) {
            subTitulo += "Unidade: " + unidadeNome + " - ";
        }
        if (elemento != null) {
            subTitulo += "Elemento: " + elemento + " - ";
        }
        if (subElemento != null) {
            subTitulo += "Sub-elemento: " + subElemento + " - ";
        }
        // The fiche range is shown only when both bounds are set, which matches when the queries
        // apply it.
        if (ficha1 != null && ficha2 != null) {
            subTitulo += "Fichas: " + ficha1 + " à " + ficha2 + " - ";
        }

        // Drops the trailing " - " (three characters). For example, "Mes de Corte: Março -
        // Elemento: 30 - " becomes "Mes de Corte: Março - Elemento: 30". The length is always
        // positive here because the cutoff piece is always appended.
        if (subTitulo.length() > 0) {
            subTitulo = subTitulo.substring(0, subTitulo.length() - 3);
        }

        parametros.put("subTitulo", subTitulo);

        if (brasao_bytes != null) {
            parametros.put("img", gif_data);
        }
        JasperPrint impressao = null;
        try {
            // Loads the compiled template from the classpath. Any exception while loading,
            // filling, viewing or printing is reported in an error dialog and printed.
            InputStream input = this.getClass().getResourceAsStream("/rpt/despesamensal.jasper");
            impressao = JasperFillManager.fillReport(input, parametros, ds);

            if (ver_tela) {
                // The second argument, false, keeps the application from exiting when the viewer
                // window is closed.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The progress dialog is hidden first, because printReport with false starts
                // printing at once without showing a print dialog.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!",
                                          "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // This runs after both the success path and the failure path, since the catch block does
        // not return.
        progress.dispose();

    }

    /**
     * Returns one Tabela per distinct sub-element, in ID_DESPESA order, with month columns filled
     * from January through the cutoff month; months not filled stay at 0.0.
     */
    public List getRelatorio(Map param) {
        List lista = new ArrayList();
        String orgaoSelecionado = "";

        // getDespesa and getEmpenhado derive the organ with this same rule, so every query in one
        // run uses the same organ.
        if (unidade != null && !unidade.equals("0")) {
            orgaoSelecionado = Util.quotarStr(unidade.substring(0, 2) + "0000");
        } else {
            orgaoSelecionado = Util.quotarStr(Global.Orgao.id);
        }

        // The query lists sub-elements (D) with at least one commitment in the current exercise
        // and organ. It reaches the unit through the fiche and then its parent unit UA, and the
        // element through D's parent EL. DISTINCT is needed because each matching commitment would
        // otherwise repeat its sub-element. The element and sub-element filters exist only here,
        // because the later sums are pinned to a single sub-element id.
        String sql = "";

        // Both queries filter E.ID_ORGAO by orgaoSelecionado, which is the current organ when no
        // unit is given. Inside each branch the unit test below is always true in
        // the first and always false in the second.
        if (unidade != null && !unidade.equals("0"))
            sql =
                    "SELECT distinct D.ID_DESPESA, D.NOME, D.ID_REGDESPESA" +
                    "\nFROM CONTABIL_DESPESA D " +
                    "\nINNER JOIN CONTABIL_EMPENHO E ON D.ID_REGDESPESA=E.ID_SUBELEMENTO" +
                    "\nINNER JOIN CONTABIL_FICHA_DESPESA FD ON E.ID_FICHA = FD.ID_FICHA AND FD.ID_ORGAO = E.ID_ORGAO AND FD.ID_EXERCICIO = E.ID_EXERCICIO" +
                    "\nINNER JOIN CONTABIL_UNIDADE UE ON UE.ID_UNIDADE = FD.ID_UNIDADE AND UE.ID_EXERCICIO=FD.ID_EXERCICIO" +
                    "\nINNER JOIN CONTABIL_UNIDADE UA ON UA.ID_UNIDADE = UE.ID_PARENTE AND UA.ID_ORGAO = UE.ID_ORGAO AND UA.ID_EXERCICIO=UE.ID_EXERCICIO" +
                    "\nINNER JOIN CONTABIL_DESPESA EL ON EL.ID_REGDESPESA=D.ID_PARENTE" +
                    "\nWHERE E.ID_EXERCICIO = " + Global.exercicio + "\nAND E.ID_ORGAO = " +
                    orgaoSelecionado +
                    (unidade != null && !unidade.equals("0") ?
                     "\nAND UA.ID_UNIDADE=" + Util.quotarStr(unidade) : "") +
                    (ficha1 != null && ficha2 != null ?
                     "\nAND E.ID_FICHA BETWEEN " + Util.quotarStr(ficha1) + " AND " +
                     Util.quotarStr(ficha2) : "") +
                    (elemento != null ?
                     "\nAND EL.ID_DESPESA LIKE '%" + elemento.replace("'", "''") + "'" : "") +
                    (subElemento != null ?
                     "\nAND D.ID_DESPESA LIKE '%" + subElemento.replace("'", "''") + "'" : "") +
                    "\nORDER BY D.ID_DESPESA";
        else
            sql =
                    "SELECT distinct D.ID_DESPESA, D.NOME, D.ID_REGDESPESA" +
                    "\nFROM CONTABIL_DESPESA D " +
                    "\nINNER JOIN CONTABIL_EMPENHO E ON D.ID_REGDESPESA=E.ID_SUBELEMENTO" +
                    "\nINNER JOIN CONTABIL_FICHA_DESPESA FD ON E.ID_FICHA = FD.ID_FICHA AND FD.ID_ORGAO = E.ID_ORGAO AND FD.ID_EXERCICIO = E.ID_EXERCICIO" +
                    "\nINNER JOIN CONTABIL_UNIDADE UE ON UE.ID_UNIDADE = FD.ID_UNIDADE AND UE.ID_EXERCICIO=FD.ID_EXERCICIO" +
                    "\nINNER JOIN CONTABIL_UNIDADE UA ON UA.ID_UNIDADE = UE.ID_PARENTE AND UA.ID_ORGAO = UE.ID_ORGAO AND UA.ID_EXERCICIO=UE.ID_EXERCICIO" +
                    "\nINNER JOIN CONTABIL_DESPESA EL ON EL.ID_REGDESPESA=D.ID_PARENTE" +
                    "\nWHERE E.ID_EXERCICIO = " + Global.exercicio +
                    "\nAND E.ID_ORGAO = " + orgaoSelecionado +
                    (unidade != null && !unidade.equals("0") ?
                     "\nAND UA.ID_UNIDADE=" + Util.quotarStr(unidade) : "") +
                    (ficha1 != null && ficha2 != null ?
                     "\nAND E.ID_FICHA BETWEEN " + Util.quotarStr(ficha1) + " AND " +
                     Util.quotarStr(ficha2) : "") +
                    (elemento != null ?
                     "\nAND EL.ID_DESPESA LIKE '%" + elemento.replace("'", "''") + "'" : "") +
                    (subElemento != null ?
                     "\nAND D.ID_DESPESA LIKE '%" + subElemento.replace("'", "''") + "'" : "") +
                    "\nORDER BY D.ID_DESPESA";

        EddyDataSource.Query qry = acesso.newQuery(sql);
        // The bar's maximum is the number of sub-elements. setProgress receives the index before
        // it is incremented, so the bar runs from 0 to count minus one.
        progress.setMaxProgress(qry.getRowCount());

        int i = 0;

        // An empty result leaves the loop at once and returns an empty list.
        while (qry.next() == true) {
            progress.setProgress(i);
            i++;
            Tabela tab = new Tabela();
            // The row label is ID_DESPESA formatted with the mask #.#.##.## followed by the name,
            // passed through Util.extrairStr.
            tab.setNome(Util.extrairStr(Util.mascarar("#.#.##.##",
                                                      qry.getString("ID_DESPESA")) +
                                        " " + qry.getString("NOME")));
            // Each month up to the cutoff costs one getDespesa query per row. For example, mes = 3
            // fills January, February and March with three queries and leaves April through
            // December at 0.0.
            if (mes > 0) {
                tab.setVl_jan(getDespesa(qry.getString("ID_REGDESPESA"), 1));
            }
            if (mes > 1) {
                tab.setVl_fev(getDespesa(qry.getString("ID_REGDESPESA"), 2));
            }
            if (mes > 2) {
                tab.setVl_mar(getDespesa(qry.getString("ID_REGDESPESA"), 3));
            }
            if (mes > 3) {
                tab.setVl_abr(getDespesa(qry.getString("ID_REGDESPESA"), 4));
            }
            if (mes > 4) {
                tab.setVl_mai(getDespesa(qry.getString("ID_REGDESPESA"), 5));
            }
            if (mes > 5) {
                tab.setVl_jun(getDespesa(qry.getString("ID_REGDESPESA"), 6));
            }
            if (mes > 6) {
                tab.setVl_jul(getDespesa(qry.getString("ID_REGDESPESA"), 7));
            }
            if (mes > 7) {
                tab.setVl_ago(getDespesa(qry.getString("ID_REGDESPESA"), 8));
            }
            if (mes > 8) {
                tab.setVl_set(getDespesa(qry.getString("ID_REGDESPESA"), 9));
            }
            if (mes > 9) {
                tab.setVl_out(getDespesa(qry.getString("ID_REGDESPESA"), 10));
            }
            if (mes > 10) {
                tab.setVl_nov(getDespesa(qry.getString("ID_REGDESPESA"), 11));
            }
            if (mes > 11) {
                tab.setVl_dez(getDespesa(qry.getString("ID_REGDESPESA"), 12));
            }
            lista.add(tab);
        }

        return lista;
    }

    /**
     * Sums one sub-element's committed or paid value for a single month of the current exercise,
     * under the same organ, unit and fiche filters as the row list.
     */
    public double getDespesa(String id_regdespesa, int mes) {
        String sum = "";
        String join = "";
        String tipoDespesa = "";
        String orgaoSelecionado = "";

        if (unidade != null && !unidade.equals("0")) {
            orgaoSelecionado = Util.quotarStr(unidade.substring(0, 2) + "0000");
        } else {
            orgaoSelecionado = Util.quotarStr(Global.Orgao.id);
        }

        // Paid mode joins the payments, tests the payment month and accepts four expense type
        // codes. Committed mode sums the commitment values, tests the commitment month and accepts
        // two of those codes.
        if (isPago) {
            sum = "SELECT SUM(P.VALOR)";
            join = "\nINNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO";
            tipoDespesa =
                    "\nAND E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') " +
                    "AND EXTRACT(MONTH FROM P.DATA) = " + mes;
        } else {
            sum = "SELECT SUM(E.VALOR)";
            tipoDespesa =
                    "\nAND E.TIPO_DESPESA IN ('EMO', 'EOA') " +
                    "AND EXTRACT(MONTH FROM E.DATA) = " + mes;
        }

        String sql = "";

        // Both branches build the same text; the unit condition inside is true in the first branch
        // and false in the second. id_regdespesa is inserted as given, without quoting.
        if (unidade != null && !unidade.equals("0"))
            sql =
                    sum + "\nFROM CONTABIL_EMPENHO E" +
                    "\nINNER JOIN CONTABIL_FICHA_DESPESA FD ON E.ID_FICHA = FD.ID_FICHA"+
                    " \nAND FD.ID_ORGAO = E.ID_ORGAO AND FD.ID_EXERCICIO = E.ID_EXERCICIO\n "+
                    "INNER JOIN CONTABIL_UNIDADE UE ON UE.ID_UNIDADE = FD.ID_UNIDADE AND UE.ID_EXERCICIO=FD.ID_EXERCICIO\n "+
                    "INNER JOIN CONTABIL_UNIDADE UA ON UA.ID_UNIDADE = UE.ID_PARENTE AND UA.ID_ORGAO = UE.ID_ORGAO AND UA.ID_EXERCICIO=UE.ID_EXERCICIO" +
                    join + "\nWHERE E.ID_EXERCICIO = " + Global.exercicio +
                    tipoDespesa + "\nAND E.ID_ORGAO = " + orgaoSelecionado +
                    "\nAND E.ID_SUBELEMENTO = " + id_regdespesa +
                    (unidade != null && !unidade.equals("0") ?
                     "\nAND UA.ID_UNIDADE=" + Util.quotarStr(unidade) : "") +
                    (ficha1 != null && ficha2 != null ?
                     "\nAND E.ID_FICHA BETWEEN " + Util.quotarStr(ficha1) + " AND " +
                     Util.quotarStr(ficha2) : "");
        else
            sql =
                    sum + "\nFROM CONTABIL_EMPENHO E" +
                    "\nINNER JOIN CONTABIL_FICHA_DESPESA FD ON E.ID_FICHA = FD.ID_FICHA"+
                    " \nAND FD.ID_ORGAO = E.ID_ORGAO AND FD.ID_EXERCICIO = E.ID_EXERCICIO\n "+
                    "INNER JOIN CONTABIL_UNIDADE UE ON UE.ID_UNIDADE = FD.ID_UNIDADE AND UE.ID_EXERCICIO=FD.ID_EXERCICIO\n "+
                    "INNER JOIN CONTABIL_UNIDADE UA ON UA.ID_UNIDADE = UE.ID_PARENTE AND UA.ID_ORGAO = UE.ID_ORGAO AND UA.ID_EXERCICIO=UE.ID_EXERCICIO" +
                    join + "\nWHERE E.ID_EXERCICIO = " + Global.exercicio +
                    tipoDespesa + "\nAND E.ID_ORGAO = " + orgaoSelecionado +
                    "\nAND E.ID_SUBELEMENTO = " + id_regdespesa +
                    (unidade != null && !unidade.equals("0") ?
                     "\nAND UA.ID_UNIDADE=" + Util.quotarStr(unidade) : "") +
                    (ficha1 != null && ficha2 != null ?
                     "\nAND E.ID_FICHA BETWEEN " + Util.quotarStr(ficha1) + " AND " +
                     Util.quotarStr(ficha2) : "");

        // A SUM without GROUP BY returns exactly one row, so row 0 exists even when nothing
        // matches. Its single cell, which SQL leaves null when nothing matches, is converted by
        // Util.extrairDouble.
        Vector qry = acesso.getMatrizPura(sql);

        Object lin[] = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    /**
     * Sums committed values for one sub-element and month, like getDespesa in committed mode. It
     * differs in two ways: an inner join to CONTABIL_DESPESA keeps only commitments whose
     * sub-element has a matching expense row, and the month test comes last.
     */
    public double getEmpenhado(String id_despesa, int mes) {
        String orgaoSelecionado = "";

        if (unidade != null && !unidade.equals("0")) {
            orgaoSelecionado = Util.quotarStr(unidade.substring(0, 2) + "0000");
        } else {
            orgaoSelecionado = Util.quotarStr(Global.Orgao.id);
        }

        String sql = "";

        // Only the branch with a unit restricts E.ID_ORGAO.
        if (unidade != null && !unidade.equals("0"))
            sql =
                    "SELECT SUM(E.VALOR)" +
                    "\nFROM CONTABIL_EMPENHO E" +
                    "\nINNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO"+
                    "\nINNER JOIN CONTABIL_FICHA_DESPESA FD ON E.ID_FICHA = FD.ID_FICHA"+
                    " \nAND FD.ID_ORGAO = E.ID_ORGAO AND FD.ID_EXERCICIO = E.ID_EXERCICIO\n "+
                    "INNER JOIN CONTABIL_UNIDADE UE ON UE.ID_UNIDADE = FD.ID_UNIDADE AND UE.ID_EXERCICIO=FD.ID_EXERCICIO\n "+
                    "INNER JOIN CONTABIL_UNIDADE UA ON UA.ID_UNIDADE = UE.ID_PARENTE AND UA.ID_ORGAO = UE.ID_ORGAO AND UA.ID_EXERCICIO=UE.ID_EXERCICIO" +
                    "\nWHERE E.ID_EXERCICIO = " + Global.exercicio +
                    "\nAND E.TIPO_DESPESA IN ('EMO', 'EOA')" +
                    "\nAND E.ID_ORGAO = " + orgaoSelecionado +
                    "\nAND E.ID_SUBELEMENTO = " + id_despesa +
                    (unidade != null && !unidade.equals("0") ?
                     "\nAND UA.ID_UNIDADE=" + Util.quotarStr(unidade) : "") +
                    (ficha1 != null && ficha2 != null ?
                     "\nAND E.ID_FICHA BETWEEN " + Util.quotarStr(ficha1) + " AND " +
                     Util.quotarStr(ficha2) : "") +
                    "\nAND EXTRACT(MONTH FROM E.DATA) = " + mes;
        else
            sql =
                    "SELECT SUM(E.VALOR)" +
                    "\nFROM CONTABIL_EMPENHO E" +
                    "\nINNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO"+
                    "\nINNER JOIN CONTABIL_FICHA_DESPESA FD ON E.ID_FICHA = FD.ID_FICHA"+
                    " \nAND FD.ID_ORGAO = E.ID_ORGAO AND FD.ID_EXERCICIO = E.ID_EXERCICIO\n "+
                    "INNER JOIN CONTABIL_UNIDADE UE ON UE.ID_UNIDADE = FD.ID_UNIDADE AND UE.ID_EXERCICIO=FD.ID_EXERCICIO\n "+
                    "INNER JOIN CONTABIL_UNIDADE UA ON UA.ID_UNIDADE = UE.ID_PARENTE AND UA.ID_ORGAO = UE.ID_ORGAO AND UA.ID_EXERCICIO=UE.ID_EXERCICIO" +
                    "\nWHERE E.ID_EXERCICIO = " + Global.exercicio +
                    "\nAND E.TIPO_DESPESA IN ('EMO', 'EOA')" +
                    "\nAND E.ID_SUBELEMENTO = " + id_despesa +
                    (unidade != null && !unidade.equals("0") ?
                     "\nAND UA.ID_UNIDADE=" + Util.quotarStr(unidade) : "") +
                    (ficha1 != null && ficha2 != null ?
                     "\nAND E.ID_FICHA BETWEEN " + Util.quotarStr(ficha1) + " AND " +
                     Util.quotarStr(ficha2) : "") +
                    "\nAND EXTRACT(MONTH FROM E.DATA) = " + mes;

        // Reads the single aggregate row in the same way as getDespesa.
        Vector qry = acesso.getMatrizPura(sql);

        Object lin[] = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    /**
     * JavaBean row for the report: a label plus one amount per month. The template reads it
     * through these getters, and any month that is not set stays at the double default of 0.0.
     */
    public class Tabela {
        /**
         * Masked expense code followed by its name, as set in getRelatorio.
         */
        private String nome;
        /**
         * Amounts for January through December; each is written only when the cutoff month reaches
         * it.
         */
        private double vl_jan;
        private double vl_fev;
        private double vl_mar;
        private double vl_abr;
        private double vl_mai;
        private double vl_jun;
        private double vl_jul;
        private double vl_ago;
        private double vl_set;
        private double vl_out;
        private double vl_nov;
        private double vl_dez;

        public String getNome() {
            return nome;
        }

        public void setNome(String nome) {
            this.nome = nome;
        }

        public double getVl_jan() {
            return vl_jan;
        }

        public void setVl_jan(double vl_jan) {
            this.vl_jan = vl_jan;
        }

        public double getVl_fev() {
            return vl_fev;
        }

        public void setVl_fev(double vl_fev) {
            this.vl_fev = vl_fev;
        }

        public double getVl_mar() {
            return vl_mar;
        }

        public void setVl_mar(double vl_mar) {
            this.vl_mar = vl_mar;
        }

        public double getVl_abr() {
            return vl_abr;
        }

        public void setVl_abr(double vl_abr) {
            this.vl_abr = vl_abr;
        }

        public double getVl_mai() {
            return vl_mai;
        }

        public void setVl_mai(double vl_mai) {
            this.vl_mai = vl_mai;
        }

        public double getVl_jun() {
            return vl_jun;
        }

        public void setVl_jun(double vl_jun) {
            this.vl_jun = vl_jun;
        }

        public double getVl_jul() {
            return vl_jul;
        }

        public void setVl_jul(double vl_jul) {
            this.vl_jul = vl_jul;
        }

        public double getVl_ago() {
            return vl_ago;
        }

        public void setVl_ago(double vl_ago) {
            this.vl_ago = vl_ago;
        }

        public double getVl_set() {
            return vl_set;
        }

        public void setVl_set(double vl_set) {
            this.vl_set = vl_set;
        }

        public double getVl_out() {
            return vl_out;
        }

        public void setVl_out(double vl_out) {
            this.vl_out = vl_out;
        }

        public double getVl_nov() {
            return vl_nov;
        }

        public void setVl_nov(double vl_nov) {
            this.vl_nov = vl_nov;
        }

        public double getVl_dez() {
            return vl_dez;
        }

        public void setVl_dez(double vl_dez) {
            this.vl_dez = vl_dez;
        }
    }
}
