/*
 * Collects, for each distinct combination of account, entity, resource, application, function,
 * subfunction, program and project found in CONTABIL_DIARIO for the chosen organs and month, one
 * TransferenciaPrevidenciaria_ entry and appends it to the caller's list. The constructor only
 * stores the connection, year, organs, month and flags, and exportar does all the work in one
 * pass. It picks the account list, runs a distinct query, and for each row, unless validar is set,
 * runs four sum queries for prior balance and month movement. Those sums go to
 * MovimentoContabil_.fixarMovimentoContabil, whose boolean result, or validar, decides whether the
 * entry is kept.
 */
package syriria.contascorrentes;

import syriria.LogInterface;
import syriria.contascorrentes.xml.TransferenciaPrevidenciaria_;
import syriria.ppl.xml.MovimentoContabil_;

import componente.Util;

import comum.Funcao;

import contabil.Global;

import eddydata.sql.Conjunto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class TransferenciaPrevidenciaria {
    /**
     * Connection used for every query in exportar; the class never closes it, so the caller owns
     * it.
     */
    private Connection transacao;
    private int id_exercicio;
    /**
     * Set of organ ids whose toString is spliced directly after IN in the main query.
     */
    private Conjunto orgaos;
    /**
     * Month being exported; it is bound into the main query and into every sum query.
     */
    private int mes;
    private LogInterface log;
    /**
     * When true, exportar skips the sum queries and keeps every entry whatever its movement.
     */
    private boolean validar;
    /**
     * Chooses whether the prior-balance sums run; when false, the initial credit and debit stay 0.
     */
    private boolean calcularSaldoAnterior;

    public TransferenciaPrevidenciaria(Connection transacao, int id_exercicio, Conjunto orgaos, int mes, LogInterface log, boolean validar, boolean calcularSaldoAnterior) {
      this.transacao = transacao;
      this.id_exercicio = id_exercicio;
      this.orgaos = orgaos;
      this.mes = mes;
      this.log = log;
      this.validar = validar;
      this.calcularSaldoAnterior = calcularSaldoAnterior;
    }



    /**
     * Appends one entry per distinct result row to entradas and removes nothing from the list; it
     * returns without querying when the account list is empty.
     */
    public void exportar(List<ContaCorrente> entradas) throws SQLException {
        Conjunto contasContabeis = new Conjunto();
        // The account list depends on the global Global.exercicio, not on the id_exercicio field:
        // later years read it through Funcao.getContasContaCorrente with code "31", and earlier
        // ones use the fixed quoted codes below.
        if (Global.exercicio > 2017) {

            List<String> contasContaCorrente = new ArrayList<>();

            contasContaCorrente =  Funcao.getContasContaCorrente(transacao,"31",id_exercicio);

            for (String t : contasContaCorrente) {
                contasContabeis.addElemento(t);
            }

        } else {
            // contas 722110401,722110402,722110409,722110501,722110502,722110509
            contasContabeis.addElemento("'722110401'");
            contasContabeis.addElemento("'722110402'");
            contasContabeis.addElemento("'722110409'");
            contasContabeis.addElemento("'722110501'");
            contasContabeis.addElemento("'722110502'");
            contasContabeis.addElemento("'722110509'");
            // 822110401,822110402,822110501,822110502
            contasContabeis.addElemento("'822110401'");
            contasContabeis.addElemento("'822110402'");
            contasContabeis.addElemento("'822110501'");
            contasContabeis.addElemento("'822110502'");
        }

        // Only the later-year branch can leave the list empty; in that case exportar returns
        // without adding anything.
        if (contasContabeis.size()==0) {
            return;
        }
        // NATUREZA defaults to 'D' when null or empty. The plan join matches either the credit or
        // the debit account of each diary line, and distinct collapses lines with the same output
        // columns into one row. ID_APLICACAO is rebuilt from characters 3-5 plus the numeric value
        // of characters 6-9, which drops the leading zeros of the last part. For mes 1, rows with
        // MES <= 1 are read; otherwise only MES equal to mes is read.
        String sql = "select distinct\n" +
                "case coalesce(P.NATUREZA, '') when '' then 'D' else P.NATUREZA end as NATUREZA,\n" +
                "P.ID_REGPLANO,\n" +
                "P.ID_PLANO,\n" +
                "O.ID_TRIBUNAL,\n" +
                "substring(D.ID_RECURSO from 1 for 2) as ID_RECURSO,\n" +
                "substring(D.ID_APLICACAO from 3 for 3) || cast(substring(D.ID_APLICACAO from 6 for 4) as INTEGER) as ID_APLICACAO,\n" +
                "SF.ID_FUNCAO as SUBFUNCAO,\n" +
                "F.ID_FUNCAO as FUNCAO,\n" +
                "UE.ID_TRIBUNAL as UE,\n" +
                "UO.ID_TRIBUNAL as UO,\n" +
                "FD.ID_REGFUNCAO as ID_REGSUBFUNC,\n" +
                "F.ID_REGFUNCAO,\n" +
                "FD.ID_PROGRAMA,FD.ID_PROJETO\n"+
                "from CONTABIL_DIARIO D\n" +
                "left join CONTABIL_FICHA_DESPESA FD on FD.ID_FICHA = D.ID_FICHA and FD.ID_ORGAO = D.ID_ORGAO and FD.ID_EXERCICIO = D.ID_EXERCICIO_FICHA\n" +
                "left join CONTABIL_FUNCAO SF on SF.ID_REGFUNCAO = FD.ID_REGFUNCAO\n" +
                "left join CONTABIL_FUNCAO F on F.ID_REGFUNCAO = SF.ID_PARENTE\n" +
                "inner join CONTABIL_PLANO_CONTA P on P.ID_REGPLANO = D.ID_CREDORA or P.ID_REGPLANO = D.ID_DEVEDORA\n" +
                "left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n" +
                "left join CONTABIL_UNIDADE UE on UE.ID_UNIDADE = FD.ID_UNIDADE and UE.ID_EXERCICIO = FD.ID_EXERCICIO\n" +
                "left join CONTABIL_UNIDADE UO on UO.ID_UNIDADE = UE.ID_PARENTE and UO.ID_ORGAO = UE.ID_ORGAO and UO.ID_EXERCICIO = UE.ID_EXERCICIO\n" +
                "where D.TIPO <> 'GEN' and D.ID_ORGAO in " + orgaos.toString() + " and D.ID_EXERCICIO = ? and P.ID_PLANO in " + contasContabeis.toString() + " and D.MES " + (mes == 1 ? "<=" : "=") + " ?";

        System.out.println(sql);
        // ps is reassigned inside the loop, so the main statement is later closed through
        // rs.getStatement().
        PreparedStatement ps = transacao.prepareStatement(sql);
        // The bound year is the id_exercicio field.
        ps.setInt(1, id_exercicio);
        ps.setInt(2, mes);
        ResultSet rs = ps.executeQuery();
        while (rs.next()) {

            // Only the exact value "C" marks a credit-natured account, since the CASE above turns
            // null or empty into "D".
            boolean credito = Util.extrairStr(rs.getObject("NATUREZA")).equals("C");

            // All four stay 0 when validar is set, because the sum queries are skipped.
            double deb = 0.0, cred = 0.0, deb_ini = 0.0, cred_ini = 0.0;

            TransferenciaPrevidenciaria_ t = new TransferenciaPrevidenciaria_();
            t.setContaContabil(rs.getString("ID_PLANO"));

            // Kept in a local because it is also concatenated into both sum queries as a literal.
            int id_tribunal=rs.getInt("ID_TRIBUNAL");
            t.setEntidade(id_tribunal);
            String id_aplica="";

            // completa a parte numérica da aplicação com zeros à esquerda (4 dígitos)
            id_aplica=((rs.getString("ID_APLICACAO").substring(0,3)+Util.Texto.strZero((Integer.parseInt(rs.getString("ID_APLICACAO").substring(3))),4)));
            t.setCodigoAplicacao((id_aplica));
            t.setFonteRecursos((rs.getString("ID_RECURSO")));

            t.setFuncao((rs.getString("FUNCAO")));
            t.setSubFuncao(rs.getString("SUBFUNCAO"));
            t.setAcao(rs.getString("ID_PROJETO"));
            t.setPrograma(rs.getString("ID_PROGRAMA"));

            if (!validar) {

                // Both sum queries repeat the grouping filters of the main query, one matching the
                // plan as credit account and the other as debit account. Each string ends in an
                // open "(D.MES" that the suffix appended below completes and closes.
                String sql_cred = "select sum(D.VALOR) from CONTABIL_DIARIO D\n" +
                        "left join CONTABIL_FICHA_DESPESA FD on FD.ID_FICHA = D.ID_FICHA and FD.ID_ORGAO = D.ID_ORGAO and FD.ID_EXERCICIO = D.ID_EXERCICIO_FICHA\n" +
                        "left join CONTABIL_DESPESA DP on DP.ID_REGDESPESA = FD.ID_REGDESPESA\n" +
                        "left join CONTABIL_FUNCAO SF on SF.ID_REGFUNCAO = FD.ID_REGFUNCAO\n" +
                        "left join CONTABIL_FUNCAO F on F.ID_REGFUNCAO = SF.ID_PARENTE\n" +
                        "left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n" +
                        "where D.ID_CREDORA = ? and substring(D.ID_RECURSO from 1 for 2) = ? and substring(D.ID_APLICACAO from 3 for 3) || cast(substring(D.ID_APLICACAO from 6 for 4) as INTEGER) = ? and F.ID_REGFUNCAO = ? and FD.ID_REGFUNCAO = ? and FD.ID_PROGRAMA = ? and FD.ID_PROJETO = ? and O.ID_TRIBUNAL =  " + id_tribunal + " and D.ID_EXERCICIO = ? and (D.MES";
                String sql_deb = "select sum(D.VALOR) from CONTABIL_DIARIO D\n" +
                        "left join CONTABIL_FICHA_DESPESA FD on FD.ID_FICHA = D.ID_FICHA and FD.ID_ORGAO = D.ID_ORGAO and FD.ID_EXERCICIO = D.ID_EXERCICIO_FICHA\n" +
                        "left join CONTABIL_DESPESA DP on DP.ID_REGDESPESA = FD.ID_REGDESPESA\n" +
                        "left join CONTABIL_FUNCAO SF on SF.ID_REGFUNCAO = FD.ID_REGFUNCAO\n" +
                        "left join CONTABIL_FUNCAO F on F.ID_REGFUNCAO = SF.ID_PARENTE\n" +
                        "left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n" +
                        "where D.ID_DEVEDORA = ? and substring(D.ID_RECURSO from 1 for 2) = ? and substring(D.ID_APLICACAO from 3 for 3) || cast(substring(D.ID_APLICACAO from 6 for 4) as INTEGER) = ? and F.ID_REGFUNCAO = ? and FD.ID_REGFUNCAO = ? and FD.ID_PROGRAMA = ? and FD.ID_PROJETO = ? and O.ID_TRIBUNAL = " + id_tribunal + " and D.ID_EXERCICIO = ? and (D.MES";
                // Example with mes 3: the prior-balance sums cover MES 1 and 2 plus every 'ABE'
                // row of any month. The month sums below cover MES 3 without 'ABE' rows, so
                // opening entries count only in the initial balance.
                if (calcularSaldoAnterior) {
                    ps = transacao.prepareStatement(sql_cred + " < ? or D.TIPO = 'ABE')");
                    // Placeholders are bound in the order they appear: plan, resource,
                    // application, function, subfunction, program, project, year, month. Parameter
                    // 4 takes F's function id and parameter 5 the expense record's own function
                    // id, aliased ID_REGSUBFUNC.
                    ps.setInt(1, rs.getInt("ID_REGPLANO"));
                    ps.setString(2, rs.getString("ID_RECURSO"));
                    ps.setString(3, rs.getString("ID_APLICACAO"));
                    ps.setInt(4, rs.getInt("ID_REGFUNCAO"));
                    ps.setInt(5, rs.getInt("ID_REGSUBFUNC"));
                    ps.setString(6,rs.getString("ID_PROGRAMA"));
                    ps.setString(7,rs.getString("ID_PROJETO"));
                    ps.setInt(8, id_exercicio);
                    ps.setInt(9, mes);
                    ResultSet rs2 = ps.executeQuery();
                    // An aggregate without GROUP BY yields exactly one row; when nothing matches,
                    // the sum is SQL NULL and getDouble returns 0.
                    rs2.next();
                    cred_ini = rs2.getDouble(1);
                    ps.close();
                    ps = transacao.prepareStatement(sql_deb + " < ? or D.TIPO = 'ABE')");
                    ps.setInt(1, rs.getInt("ID_REGPLANO"));
                    ps.setString(2, rs.getString("ID_RECURSO"));
                    ps.setString(3, rs.getString("ID_APLICACAO"));
                    ps.setInt(4, rs.getInt("ID_REGFUNCAO"));
                    ps.setInt(5, rs.getInt("ID_REGSUBFUNC"));
                    ps.setString(6,rs.getString("ID_PROGRAMA"));
                    ps.setString(7,rs.getString("ID_PROJETO"));
                    ps.setInt(8, id_exercicio);
                    ps.setInt(9, mes);
                    rs2 = ps.executeQuery();
                    rs2.next();
                    deb_ini = rs2.getDouble(1);
                    ps.close();
                } else {
                    cred_ini = 0.0;
                    deb_ini = 0.0;
                }
                // Month movement: the suffix closes the parenthesis as "(D.MES = ?)" and excludes
                // 'ABE' rows, which belong only to the initial balance.
                ps = transacao.prepareStatement(sql_cred + " = ?) and D.TIPO <> 'ABE'");
                ps.setInt(1, rs.getInt("ID_REGPLANO"));
                ps.setString(2, rs.getString("ID_RECURSO"));
                ps.setString(3, rs.getString("ID_APLICACAO"));
                ps.setInt(4, rs.getInt("ID_REGFUNCAO"));
                ps.setInt(5, rs.getInt("ID_REGSUBFUNC"));
                ps.setString(6,rs.getString("ID_PROGRAMA"));
                ps.setString(7,rs.getString("ID_PROJETO"));
                ps.setInt(8, id_exercicio);
                ps.setInt(9, mes);
                ResultSet rs2 = ps.executeQuery();
                rs2.next();
                cred = rs2.getDouble(1);
                ps.close();
                ps = transacao.prepareStatement(sql_deb + " = ?) and D.TIPO <> 'ABE'");
                ps.setInt(1, rs.getInt("ID_REGPLANO"));
                ps.setString(2, rs.getString("ID_RECURSO"));
                ps.setString(3, rs.getString("ID_APLICACAO"));
                ps.setInt(4, rs.getInt("ID_REGFUNCAO"));
                ps.setInt(5, rs.getInt("ID_REGSUBFUNC"));
                ps.setString(6,rs.getString("ID_PROGRAMA"));
                ps.setString(7,rs.getString("ID_PROJETO"));
                ps.setInt(8, id_exercicio);
                ps.setInt(9, mes);
                rs2 = ps.executeQuery();
                rs2.next();
                deb = rs2.getDouble(1);
                ps.close();
            }

            // Arguments go in the order initial credit, initial debit, month credit, month debit,
            // then the account's credit nature. With validar set the entry is kept whatever the
            // call returns, though the call still runs.
            if (MovimentoContabil_.fixarMovimentoContabil(t.getMovimentoContabil(), cred_ini, deb_ini, cred, deb, credito) || validar) {
                entradas.add(t);
            }
        }
        // Closes the main statement through the result set, because ps now refers to the last sum
        // statement.
        rs.getStatement().close();
    }
}
