/*
 * Abstract contract: subclasses implement recontabilizar(Connection, int) returning a boolean,
 * plus getting and setting a StringBuilder retorno.
 */
package contabil.abstrato;

import java.sql.Connection;

public abstract class ContabilizacaoNucleoAbstrato
{
	public abstract StringBuilder getRetornoAgendador();

	public abstract void setRetornoAgendador(StringBuilder retorno);

	public abstract boolean recontabilizar(Connection sql, int ano);
}
