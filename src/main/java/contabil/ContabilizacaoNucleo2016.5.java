package contabil;
import componente.Util;

import comum.Contabilizacao2016;

import contabil.abstrato.ContabilizacaoNucleoAbstrato;

import java.awt.HeadlessException;
import java.sql.Connection;
import java.sql.ResultSet;

public class ContabilizacaoNucleo2016 extends ContabilizacaoNucleoAbstrato {
    private int id_exercicio;
    private String id_orgao;

    private boolean exibirErro;
    private boolean cancelado;
    private boolean silencioso;
    private boolean erros;
    private ProgressoInterface progressoInterface;




    /**
     * where is a bare condition, and the WHERE keyword is prefixed here. The same condition
     * filters both the count and the main query, so it must only reference alias A.
     */
    private void recontabilizarQCO(Connection transacao, String where, String id_orgao, int id_exercicio, int mes_) {
        where = " WHERE  " + where;
        try {

            String sql = "select count(*) from CONTABIL_CONVENIO_PREST A " + where;
            ResultSet qry = (ResultSet) transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null)
                progressoInterface.setMaximum(qry.getInt(1));
            qry.getStatement().close();

            sql = "SELECT P.ID_CONVENIO, coalesce(e.ID_FORNECEDOR, F.ID_FORNECEDOR) as ID_FORNECEDOR, A.DT_PREST, A.VALOR, P.ID_APLICACAO AS ID_RECURSO, \n" +
                    "P.TIPO_FORNECEDOR, P.ID_EXERCICIO, A.VL_PRESTACAO, trim(p.TIPO_CONVENIO) as TIPO_CONVENIO, pg.DATA as DT_PAGO, l.DATA as DT_RECEBE, P.ORIGEM\n" +
                    "from CONTABIL_CONVENIO_PREST A\n" +
                    "inner join CONTABIL_CONVENIO p on a.ID_CONVENIO = p.ID_CONVENIO AND a.ID_ORGAO = p.ID_ORGAO\n" +
                    "left join CONTABIL_LANCTO_RECEITA l ON l.TIPO = a.TIPO AND l.ID_LANCTO = a.ID_LANCTO \n" +
                    "left join CONTABIL_PAGAMENTO pg ON pg.ID_PAGTO = a.ID_PAGTO\n" +
                    "left join CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = pg.ID_REGEMPENHO\n" +
                    "left join FORNECEDOR F on F.CPF_CNPJ = P.CPF_CNPJ and F.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" + where + " and a.VL_PRESTACAO > 0";
            qry = (ResultSet) transacao.createStatement().executeQuery(sql);

            // cancelado is checked before each row. Rows already written stay in the transaction.
            while (qry.next() && !cancelado) {
                Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();
                // ID_CONVENIO has its spaces turned into zeros before parsing, so " 122016"
                // becomes "0122016" and parses to 122016. Any other non-digit throws here, outside
                // the per-row try, so the whole run aborts instead of just this row.
                lancto.id_lancto = new Integer(qry.getString(1).replaceAll(" ", "0").trim());
                lancto.tipo_evento = "QCO";

                // Column 6 is TIPO_FORNECEDOR. Its first letter ('F' or 'C') picks the quitação
                // branch below, and then evento is replaced with the real code. A null or empty
                // value throws before the row's try.
                lancto.evento = qry.getString(6);
                lancto.data = Util.parseSqlToBrDate(qry.getDate("DT_PREST"));
                // For 'F' suppliers the forecast date is the payment date, otherwise the receipt
                // date. Both fall back to DT_PREST when the linked launch is missing.
                if (qry.getString("TIPO_FORNECEDOR").equals("F")) {
                    if (qry.getDate("DT_PAGO") != null)
                        lancto.dt_previsao = qry.getDate("DT_PAGO");
                    else
                        lancto.dt_previsao = qry.getDate("DT_PREST");
                } else {
                    if (qry.getDate("DT_RECEBE") != null)
                        lancto.dt_previsao = qry.getDate("DT_RECEBE");
                    else
                        lancto.dt_previsao = qry.getDate("DT_PREST");
                }
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.historico = "QUITAÇÃO DO CONVENIO - " + Util.mascarar("####/####", qry.getString(1));
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_convenio = (qry.getString("ID_CONVENIO"));
                lancto.id_detalhe = (Util.extrairInteiro(qry.getString("TIPO_CONVENIO")));


                lancto.valor = (qry.getDouble("VL_PRESTACAO"));

                // The supplier type and the digit in TIPO_CONVENIO pick the event. For the 'C'
                // branches, ORIGEM 'E' gives the E variant, and null or any other value gives the
                // U variant. Any other combination throws, which ends the whole recontabilization.
                if (lancto.evento.charAt(0) == 'F' && lancto.id_detalhe == 1)
                    lancto.evento = "QCA";
                else if (lancto.evento.charAt(0) == 'F' && lancto.id_detalhe == 2)
                    lancto.evento = "QCS";
                else if (lancto.evento.charAt(0) == 'F' && lancto.id_detalhe == 3)
                    lancto.evento = "QCC";
                else if (lancto.evento.charAt(0) == 'F' && lancto.id_detalhe == 9)
                    lancto.evento = "QCO";
                else if (lancto.evento.charAt(0) == 'C' && lancto.id_detalhe == 4) {
                    if (qry.getString("ORIGEM") != null && qry.getString("ORIGEM").equals("E"))
                        lancto.evento = "QEA";
                    else
                        lancto.evento = "QUA";
                } else if (lancto.evento.charAt(0) == 'C' && lancto.id_detalhe == 5) {
                    if (qry.getString("ORIGEM") != null && qry.getString("ORIGEM").equals("E"))
                        lancto.evento = "QES";
                    else
                        lancto.evento = "QUS";
                } else if (lancto.evento.charAt(0) == 'C' && lancto.id_detalhe == 6) {
                    if (qry.getString("ORIGEM") != null && qry.getString("ORIGEM").equals("E"))
                        lancto.evento = "QEC";
                    else
                        lancto.evento = "QUC";
                } else if (lancto.evento.charAt(0) == 'C' && lancto.id_detalhe == 91) {
                    if (qry.getString("ORIGEM") != null && qry.getString("ORIGEM").equals("E"))
                        lancto.evento = "QCE";
                    else
                        lancto.evento = "CRQ";
                } else {
                    throw new RuntimeException("Tipo de quitação desconhecido: Convênio" + lancto.evento.charAt(0) + " tipo de convenio: " + lancto.id_detalhe);
                }

                // Each row fails on its own: the error is logged only if exibirErro is set, erros
                // is raised, and the loop continues. Progress advances only on success.
                try {
                    // By this point evento holds the mapped code, so the char passed is its first
                    // letter: 'Q' for every Q.. code and 'C' only for CRQ. It is no longer the
                    // supplier type.
                    Contabilizacao2016.processarQuitacaoConvenio(transacao, lancto, lancto.evento.charAt(0), lancto.id_exercicio, lancto.id_orgao);

                    if (progressoInterface != null)
                        setProgress(progressoInterface.getValue() + 1);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (exibirErro)
                        addLogItem("Quitação de Convenios", "", e.getMessage(), TipoItemLog.Critico);
                    erros = true;
                }

            }

            qry.getStatement().close();

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * There are three passes in a fixed order: signing (contracts plus aditivos), then estornos,
     * then reajustes. Each filter gets its own WHERE prefix.
     */
    private void recontabilizarCOT(Connection transacao, String where, String where_aditivo, String where_estorno, String where_reajuste, String id_orgao, int id_exercicio) {

        where = " WHERE  " + where;
        where_aditivo = " where " + where_aditivo;
        where_estorno = " where " + where_estorno;
        where_reajuste = " where " + where_reajuste;
        try {

            // The progress maximum counts only contracts matching where. Aditivos, estornos and
            // reajustes are not counted, and progress is not reset between the three passes.
            String sql = "select count(*) from CONTABIL_CONTRATO A " + where;
            ResultSet qry = (ResultSet) transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null)
                progressoInterface.setMaximum(qry.getInt(1));
            qry.getStatement().close();
            // The first branch takes contracts without a parent, where id_parente is null or
            // empty. The second takes aditivos, which use the parent C's ficha and contratação, so
            // their event follows the parent contract. where is applied only to the first branch
            // and where_aditivo only to the second.
            sql = "SELECT A.ID_CONTRATO, F.ID_FORNECEDOR, A.DT_INICIO, A.VALOR, A.ID_FICHA_VARIACAO, A.ID_FORNECEDOR, extract(year from A.DT_INICIO) as ID_EXERCICIO, A.ID_SEQUENCIAL,A.ID_CONTRATACAO\n" +
                    "FROM CONTABIL_CONTRATO A\n" +
                    "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = A.ID_FORNECEDOR and f.ID_ORGAO = A.ID_ORGAO\n" + where + " and (A.id_parente IS NULL or a.id_parente = '')\n" +
                    "union all\n" +
                    "SELECT A.ID_CONTRATO, F.ID_FORNECEDOR, A.DT_INICIO, A.VALOR, C.ID_FICHA_VARIACAO, A.ID_FORNECEDOR, extract(year from A.DT_INICIO) as ID_EXERCICIO, A.ID_SEQUENCIAL,C.ID_CONTRATACAO\n" +
                    "FROM CONTABIL_CONTRATO A\n" +
                    "inner join CONTABIL_CONTRATO C ON C.ID_CONTRATO = A.ID_PARENTE AND C.ID_ORGAO = A.ID_ORGAO\n" +
                    "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = A.ID_FORNECEDOR and f.ID_ORGAO = A.ID_ORGAO" + where_aditivo;

            qry = (ResultSet) transacao.createStatement().executeQuery(sql);

            while (qry.next() && !cancelado) {
                Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();
                lancto.id_lancto = qry.getInt("ID_SEQUENCIAL");

                lancto.data = Util.parseSqlToBrDate(qry.getDate(3));
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.historico = "ASSINATURA DE CONTRATO - " + Util.mascarar("####/####-########", qry.getString(1));
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                // The query returns ID_FORNECEDOR twice. JDBC returns the first matching column,
                // F.ID_FORNECEDOR, so a contract with no matching FORNECEDOR row gets 0.
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_contrato = qry.getString("ID_CONTRATO");

                lancto.valor = qry.getDouble("VALOR");
                // An unknown contratação type is only logged and flagged here. evento and
                // tipo_evento are left untouched, and escrituração still runs for the row.
                getTipoEventoAssContrato(qry.getInt("ID_CONTRATACAO"), qry.getString("ID_CONTRATO"), lancto);
                try {
                    Contabilizacao2016.escriturarAssinaturaContrato(transacao, lancto, false);
                    if (progressoInterface != null)
                        setProgress(progressoInterface.getValue() + 1);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (exibirErro)
                        addLogItem("Assinatura de Contrato", "", e.getMessage(), TipoItemLog.Critico);
                    erros = true;
                }

            }
            qry.getStatement().close();

            sql = "SELECT A.ID_CONTRATO, F.ID_FORNECEDOR, E.DT_ESTORNO, E.VL_ESTORNO, A.ID_FICHA_VARIACAO, A.ID_FORNECEDOR, extract(year from E.DT_ESTORNO) as ID_EXERCICIO, A.ID_SEQUENCIAL, E.OBSERVACAO,A.ID_CONTRATACAO\n" +
                    "FROM CONTABIL_CONTRATO A\n" +
                    "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = A.ID_FORNECEDOR and f.ID_ORGAO = A.ID_ORGAO\n" +
                    "INNER JOIN CONTABIL_CONTRATO_ESTORNO E ON E.ID_CONTRATO = A.ID_CONTRATO AND E.ID_ORGAO = A.ID_ORGAO\n" + where_estorno;
            qry = (ResultSet) transacao.createStatement().executeQuery(sql);

            while (qry.next() && !cancelado) {
                Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();
                lancto.id_lancto = qry.getInt("ID_SEQUENCIAL");

                lancto.data = Util.parseSqlToBrDate(qry.getDate(3));
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.historico = "ESTORNO DE CONTRATO: " + qry.getString("OBSERVACAO");
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_contrato = qry.getString("ID_CONTRATO");

                // Estornos are posted through the same signing routine with the sign flipped, so
                // VL_ESTORNO 1500.00 is posted as -1500.00.
                lancto.valor = qry.getDouble("VL_ESTORNO") * -1;
                getTipoEventoAssContrato(qry.getInt("ID_CONTRATACAO"), qry.getString("ID_CONTRATO"), lancto);
                try {

                    Contabilizacao2016.escriturarAssinaturaContrato(transacao, lancto, false);
                    if (progressoInterface != null)
                        setProgress(progressoInterface.getValue() + 1);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (exibirErro)
                        addLogItem("Estorno de Contrato", "", e.getMessage(), TipoItemLog.Critico);
                    erros = true;
                }
            }
            qry.getStatement().close();


            sql = "SELECT A.ID_CONTRATO, F.ID_FORNECEDOR, E.DT_REAJUSTE, E.VL_REAJUSTE, A.ID_FICHA_VARIACAO, A.ID_FORNECEDOR, extract(year from E.DT_REAJUSTE) as ID_EXERCICIO,\n" +
                    "A.ID_SEQUENCIAL, E.OBSERVACAO,A.ID_CONTRATACAO\n" +
                    "FROM CONTABIL_CONTRATO A\n" +
                    "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = A.ID_FORNECEDOR and f.ID_ORGAO = A.ID_ORGAO\n" +
                    "INNER JOIN CONTABIL_CONTRATO_REAJUSTE E ON E.ID_CONTRATO = A.ID_CONTRATO AND E.ID_ORGAO = A.ID_ORGAO\n" +
                    "AND E.ID_ORGAO = A.ID_ORGAO\n" +
                    where_reajuste;
            qry = (ResultSet) transacao.createStatement().executeQuery(sql);

            while (qry.next() && !cancelado) {
                Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();
                lancto.id_lancto = qry.getInt("ID_SEQUENCIAL");

                lancto.data = Util.parseSqlToBrDate(qry.getDate(3));
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.historico = "REAJUSTE DE CONTRATO: " + qry.getString("OBSERVACAO");
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_contrato = qry.getString("ID_CONTRATO");

                // Reajustes keep their sign and add to the contracted value.
                lancto.valor = qry.getDouble("VL_REAJUSTE");
                getTipoEventoAssContrato(qry.getInt("ID_CONTRATACAO"), qry.getString("ID_CONTRATO"), lancto);
                try {
                    Contabilizacao2016.escriturarAssinaturaContrato(transacao, lancto, false);
                    if (progressoInterface != null)
                        setProgress(progressoInterface.getValue() + 1);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (exibirErro)
                        addLogItem("Reajuste de Contrato", "", e.getMessage(), TipoItemLog.Critico);
                    erros = true;
                }

            }
            qry.getStatement().close();

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // Define o evento do lançamento conforme o tipo de contratação
    private void getTipoEventoAssContrato(int tipo, String idContrato, Contabilizacao2016.LanctoEscriturar lancto) {
        // Several contratação types (2, 3, 95, 96) share CAS. Unlisted types fall to default,
        // which does not throw.
        switch (tipo) {
            case 1:
                lancto.evento = "CAB";
                lancto.tipo_evento = "CAB";
                break;
            case 4:
                lancto.evento = "CAA";
                lancto.tipo_evento = "CAA";
                break;
            case 2:
            case 3:
            case 95:
            case 96:
                lancto.evento = "CAS";
                lancto.tipo_evento = "CAS";
                break;
            case 6:
                lancto.evento = "CAG";
                lancto.tipo_evento = "CAG";
                break;
            case 10:
                lancto.evento = "CAC";
                lancto.tipo_evento = "CAC";
                break;
            case 11:
                lancto.evento = "APC";
                lancto.tipo_evento = "APC";
                break;
            case 97:
                lancto.evento = "CAP";
                lancto.tipo_evento = "CAP";
                break;
            case 98:
                lancto.evento = "CAE";
                lancto.tipo_evento = "CAE";
                break;
            case 99:
                lancto.evento = "CAO";
                lancto.tipo_evento = "CAO";
                break;
            default:
                if (exibirErro)
                    addLogItem("Evento não cadastrado. Contrato: " + idContrato, "Verifique com a acmesoft", "", TipoItemLog.Critico);
                erros = true;
        }
    }

    /**
     * Returns true only when a stored balancete exists and the caller is neither silent nor
     * bypassing. It uses the id_orgao and id_exercicio fields, not parameters.
     */
    private boolean haBalanceteArmazenadoMes(Connection c, int mes) {
        try {
            String sql = "select count(*) from CONTABIL_TRIBUNAL_ARQUIVO where MES_REFERENCIA = " + mes + " and ID_ORGAO = " + Util.quotarStr(id_orgao) + " and ID_EXERCICIO = " + id_exercicio + " and ARMAZENADO = 'S' " +
                    "and DESCRICAO in ('SYRIRIA - CONTA CONTABIL ISOL', 'SYRIRIA - CONTA CONTABIL CONJ', 'SYRIRIA - CONTA CORRENTE ISOL', 'SYRIRIA - CONTA CORRENTE CONJ')";

            ResultSet rs = c.createStatement().executeQuery(sql);
            rs.next();
            try {
                // administrador do perfil EDDYDATA ignora o bloqueio
                boolean segue = Global.Usuario.nomePerfil.equalsIgnoreCase("EDDYDATA");
                // The bypass needs both the profile name and adminSistema.
                if (!Global.Usuario.adminSistema)
                    segue = false;
                // With no stored file, the answer is false before the bypass or alert is
                // considered.
                if (rs.getInt(1) == 0)
                    return false;
                if (silencioso || segue)
                    return false;
                else
                    try {
                        // Without a display the alert is skipped, but the month still counts as
                        // blocked.
                        Util.mensagemAlerta("Há balancete do SYRIRIA armazenado no mês!");
                    } catch (HeadlessException ex) {
                    }
                return true;
            } finally {
                // The statement is closed on every return path, including the early false.
                rs.getStatement().close();
            }
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }




}
